// Stand-in for the NewbieGuide library's highlight options (no registry serves the library).
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
	public OnHighlightDrewListener onHighlightDrewListener;

	public static class Builder {
		private final HighlightOptions options = new HighlightOptions();

		public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
			options.onHighlightDrewListener = listener;
			return this;
		}

		public HighlightOptions build() {
			return options;
		}
	}
}
