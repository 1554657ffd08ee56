// Stand-in for FlycoTabLayout's message bubble on a tab (no registry serves the library).
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
	private final GradientDrawable shape = new GradientDrawable();
	private int fillColor = Color.RED;
	private int strokeColor = Color.TRANSPARENT;
	private int strokeWidth;

	public MsgView(Context context) {
		this(context, null);
	}

	/**
	 * The mv_ attributes in attrs go unread, unlike the library; fill, stroke and full rounding
	 * stay fixed until set.
	 */
	public MsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(10);
		shape.setCornerRadius(1000);
		applyShape();
	}

	@Override
	public void setBackgroundColor(int color) {
		fillColor = color;
		applyShape();
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		applyShape();
	}

	public void setStrokeWidth(int width) {
		strokeWidth = width;
		applyShape();
	}

	private void applyShape() {
		shape.setColor(fillColor);
		shape.setStroke(strokeWidth, strokeColor);
		setBackground(shape);
	}
}
