/*
 * Replaces a view's background with a top-to-bottom gradient from transparent to white; a null
 * view is ignored.
 */
package com.quatelin.tool;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 列表底部的渐隐遮罩：从透明渐变到白色
 */
public class ViewGradientHelper {

	public static void applyGradient(View view) {
		if (view == null) {
			return;
		}
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{Color.TRANSPARENT, Color.WHITE});
		view.setBackground(drawable);
	}
}
