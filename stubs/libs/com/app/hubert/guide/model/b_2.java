// Stand-in for the NewbieGuide library's highlight options, under the obfuscated name the app calls (no registry serves the library).
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class b_2 extends HighlightOptions {

	/**
	 * Builder: d sets the drawing listener, a builds.
	 */
	public static class a_2 {
		private final b_2 options = new b_2();

		public a_2 d(OnHighlightDrewListener listener) {
			options.onHighlightDrewListener = listener;
			return this;
		}

		public b_2 a() {
			return options;
		}
	}
}
