/*
 * ImageButton whose setButtonBackground swaps in a new oval GradientDrawable filled with the given
 * color int. The view's own width and height decide whether the oval is a circle.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 圆形悬浮按钮
 */
public class ButtonFloat extends ImageButton {

	public ButtonFloat(Context context) {
		this(context, null);
	}

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setButtonBackground(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		setBackground(drawable);
	}
}
