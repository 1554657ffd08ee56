/*
 * Shows a loading dialog built in code: a spinner and an optional message side by side on a
 * rounded white panel with 20 dp padding. The message view starts hidden, and setMessage reveals
 * it only for non-empty text, so the dialog can serve as a bare spinner.
 */
package com.quatelin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.dating.R;

/**
 * 转圈加提示文字的加载框
 */
public class MaterialProgressDialog extends Dialog {

	private TextView messageView;

	public MaterialProgressDialog(Context context) {
		// Theme id 0 makes Dialog fall back to the default dialog theme.
		this(context, 0);
	}

	public MaterialProgressDialog(Context context, int themeResId) {
		super(context, themeResId);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);
		// A transparent window background means only the rounded panel is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.addView(new ProgressBar(context));
		messageView = new TextView(context);
		// Left padding only, spacing the text away from the spinner.
		messageView.setPadding(padding, 0, 0, 0);
		messageView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
		messageView.setVisibility(View.GONE);
		contentView.addView(messageView);
		setContentView(contentView);
	}

	/**
	 * 空文字时只显示转圈
	 */
	public void setMessage(String message) {
		messageView.setText(message);
		// The text is set even for null or empty input, so an old message does not linger behind
		// the hidden view.
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
