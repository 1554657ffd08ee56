// Stand-in for the NewbieGuide library's guide page (no registry serves the library): highlights and a layout shown over the screen.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
	final List<HighLight> highLights = new ArrayList<>();
	int layoutRes;
	int[] clickToDismissIds = new int[0];
	OnLayoutInflatedListener onLayoutInflatedListener;
	boolean everywhereCancelable = true;
	int backgroundColor = 0xB2000000;

	public static GuidePage newInstance() {
		return new GuidePage();
	}

	public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
		return addHighLightWithOptions(view, shape, 0, 0, options);
	}

	public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
		highLights.add(new HighLight(view, shape, round, padding, options));
		return this;
	}

	/**
	 * The page's layout; a click on any of the ids goes on to the next page.
	 */
	public GuidePage setLayoutRes(int layoutRes, int... ids) {
		this.layoutRes = layoutRes;
		clickToDismissIds = ids;
		return this;
	}

	public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		onLayoutInflatedListener = listener;
		return this;
	}

	/**
	 * Whether a tap anywhere goes on to the next page.
	 */
	public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
		this.everywhereCancelable = everywhereCancelable;
		return this;
	}

	/**
	 * The colour laid over the screen.
	 */
	public GuidePage setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	public List<HighLight> getHighLights() {
		return highLights;
	}

	public int getLayoutRes() {
		return layoutRes;
	}

	public int[] getClickToDismissIds() {
		return clickToDismissIds;
	}

	public OnLayoutInflatedListener getOnLayoutInflatedListener() {
		return onLayoutInflatedListener;
	}

	public boolean isEverywhereCancelable() {
		return everywhereCancelable;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
