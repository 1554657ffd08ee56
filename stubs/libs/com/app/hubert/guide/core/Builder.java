// Stand-in for the NewbieGuide library's guide builder (no registry serves the library).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a guide and shows them.
 */
public class Builder {
	private final Activity activity;
	private final android.app.Fragment fragment;
	private final androidx.fragment.app.Fragment supportFragment;
	String label;
	boolean alwaysShow;
	View anchor;
	final List<GuidePage> pages = new ArrayList<>();
	OnGuideChangedListener onGuideChangedListener;

	public Builder(Activity activity) {
		this(activity, null, null);
	}

	public Builder(android.app.Fragment fragment) {
		this(null, fragment, null);
	}

	public Builder(androidx.fragment.app.Fragment fragment) {
		this(null, null, fragment);
	}

	private Builder(Activity activity, android.app.Fragment fragment, androidx.fragment.app.Fragment supportFragment) {
		this.activity = activity;
		this.fragment = fragment;
		this.supportFragment = supportFragment;
	}

	Activity getActivity() {
		if (activity != null) {
			return activity;
		}
		return fragment != null ? fragment.getActivity() : supportFragment.getActivity();
	}

	/**
	 * The name under which the times shown are counted.
	 */
	public Builder setLabel(String label) {
		this.label = label;
		return this;
	}

	/**
	 * The view whose layout the guide is laid over; the activity's content when not set or not a FrameLayout.
	 */
	public Builder anchor(View anchor) {
		this.anchor = anchor;
		return this;
	}

	/**
	 * Shows the guide even when it was shown before under its label.
	 */
	public Builder alwaysShow(boolean alwaysShow) {
		this.alwaysShow = alwaysShow;
		return this;
	}

	public Builder addGuidePage(GuidePage page) {
		pages.add(page);
		return this;
	}

	public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
		onGuideChangedListener = listener;
		return this;
	}

	public Controller show() {
		Controller controller = new Controller(this);
		controller.show();
		return controller;
	}
}
