// Stand-in for the NewbieGuide library's guide builder, under the obfuscated name the app calls (no registry serves the library).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a guide and shows them. The app calls both the plain names and the
 * obfuscated ones (f = setLabel, b = alwaysShow, a = addGuidePage, j = show).
 */
public class a_2 {
	private final Activity activity;
	private final android.app.Fragment fragment;
	private final androidx.fragment.app.Fragment supportFragment;
	String label;
	boolean alwaysShow;
	View anchor;
	final List<GuidePage> pages = new ArrayList<>();
	OnGuideChangedListener onGuideChangedListener;

	public a_2(Activity activity) {
		this(activity, null, null);
	}

	public a_2(android.app.Fragment fragment) {
		this(null, fragment, null);
	}

	public a_2(androidx.fragment.app.Fragment fragment) {
		this(null, null, fragment);
	}

	private a_2(Activity activity, android.app.Fragment fragment, androidx.fragment.app.Fragment supportFragment) {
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
	public a_2 setLabel(String label) {
		this.label = label;
		return this;
	}

	public a_2 f(String label) {
		return setLabel(label);
	}

	/**
	 * The view whose layout the guide is laid over; the activity's content when not set or not a FrameLayout.
	 */
	public a_2 anchor(View anchor) {
		this.anchor = anchor;
		return this;
	}

	/**
	 * Shows the guide even when it was shown before under its label.
	 */
	public a_2 alwaysShow(boolean alwaysShow) {
		this.alwaysShow = alwaysShow;
		return this;
	}

	public a_2 b(boolean alwaysShow) {
		return alwaysShow(alwaysShow);
	}

	public a_2 addGuidePage(GuidePage page) {
		pages.add(page);
		return this;
	}

	public a_2 a(GuidePage page) {
		return addGuidePage(page);
	}

	public a_2 setOnGuideChangedListener(OnGuideChangedListener listener) {
		onGuideChangedListener = listener;
		return this;
	}

	public Controller show() {
		Controller controller = new Controller(this);
		controller.show();
		return controller;
	}

	public Controller j() {
		return show();
	}
}
