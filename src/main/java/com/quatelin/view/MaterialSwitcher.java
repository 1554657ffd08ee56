/*
 * Shows a horizontal row of a checkbox and a grey label, and toggles the checkbox when any part of
 * the row is tapped. The checkbox itself is made non-clickable so taps reach the row's one click
 * listener instead of toggling the box directly. setChecked and getChecked read and write the
 * checkbox state.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;

/**
 * 勾选框加说明文字，点击整行切换勾选状态
 */
public class MaterialSwitcher extends LinearLayout {

	private CheckBox checkBox;
	private TextView textView;

	public MaterialSwitcher(Context context) {
		this(context, null);
	}

	public MaterialSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.text_color_grey));
		addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 lets the label fill whatever width the checkbox leaves.
		addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the current state means each row tap toggles, whatever the starting
				// value.
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public boolean getChecked() {
		return checkBox.isChecked();
	}
}
