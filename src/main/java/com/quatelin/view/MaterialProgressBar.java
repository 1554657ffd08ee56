/*
 * Shows an indeterminate spinning ProgressBar whose spinner can be tinted, and spin makes it
 * visible and spinning again.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 转圈进度条
 */
public class MaterialProgressBar extends ProgressBar {

	public MaterialProgressBar(Context context) {
		this(context, null);
	}

	public MaterialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void setBarColor(int color) {
		// Without an indeterminate drawable there is nothing to tint, so the call does nothing.
		if (getIndeterminateDrawable() != null) {
			getIndeterminateDrawable().setTint(color);
		}
	}

	public void spin() {
		setIndeterminate(true);
		setVisibility(VISIBLE);
	}
}
