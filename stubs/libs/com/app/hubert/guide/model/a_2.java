// Stand-in for the NewbieGuide library's guide page, under the obfuscated names the app calls (no registry serves the library).
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

public class a_2 extends GuidePage {

	/**
	 * A new page.
	 */
	public static a_2 E() {
		return new a_2();
	}

	/**
	 * Whether a tap anywhere goes on to the next page.
	 */
	public a_2 I(boolean cancelable) {
		everywhereCancelable = cancelable;
		return this;
	}

	/**
	 * The colour laid over the screen.
	 */
	public a_2 G(int color) {
		backgroundColor = color;
		return this;
	}

	/**
	 * Adds a highlight.
	 */
	public a_2 q(View view, HighLight.Shape shape, int round, int padding, b_2 options) {
		addHighLightWithOptions(view, shape, round, padding, options);
		return this;
	}

	/**
	 * The page's layout and the ids that go on to the next page.
	 */
	public a_2 K(int layoutRes, int... ids) {
		setLayoutRes(layoutRes, ids);
		return this;
	}

	public a_2 L(OnLayoutInflatedListener listener) {
		setOnLayoutInflatedListener(listener);
		return this;
	}
}
