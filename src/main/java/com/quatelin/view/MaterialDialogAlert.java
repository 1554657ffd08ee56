/*
 * Builds an alert dialog in code: a rounded white card with a padded column of title, message and
 * switch, each hidden until its setter runs, above a right-aligned button row. Views are found
 * again by framework ids (title, message, checkbox, extractArea) rather than kept in fields.
 * Buttons come from createButton and are added with addButton; each click runs the caller's
 * listener and then dismisses the dialog.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * 提示框：标题、内容、可选勾选项，底部一排按钮；点击任一按钮先回调再关闭
 */
public class MaterialDialogAlert extends BaseDialog {

	/**
	 * Field initializers run after BaseDialog's constructor and before this constructor's body, so
	 * getContext works and the sizes are ready for createView.
	 */
	private float density = getContext().getResources().getDisplayMetrics().density;
	private int DIALOG_MIN_WIDTH = (int) (280 * density);
	private int view_padding_TB = (int) (20 * density);
	private int view_padding_LR = (int) (24 * density);
	private int view_margin = (int) (18 * density);
	private LinearLayout contentView;

	public MaterialDialogAlert(Context context) {
		super(context);
		// A transparent window background lets the rounded corners of the card show.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		contentView = new LinearLayout(getContext());
		contentView.setMinimumWidth(DIALOG_MIN_WIDTH);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setOrientation(LinearLayout.VERTICAL);
		// createView has to run after contentView exists, because it adds both rows to it and then
		// sets it as the content.
		createView();
	}

	private void createView() {
		LinearLayout viewGroupContent = new LinearLayout(getContext());
		viewGroupContent.setLayoutParams(new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));
		viewGroupContent.setPadding(view_padding_LR, view_padding_TB, view_padding_LR, view_padding_TB);
		viewGroupContent.setOrientation(LinearLayout.VERTICAL);
		//title
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, view_margin);
			TextView view = new TextView(getContext());
			view.setLayoutParams(params);
			view.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
			view.setTextSize(20f);
			view.setTypeface(null, Typeface.BOLD);
			view.setId(android.R.id.title);
			view.setVisibility(View.GONE);
			viewGroupContent.addView(view);
		}
		//message
		{
			TextView view = new TextView(getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
			view.setTextSize(16f);
			view.setId(android.R.id.message);
			view.setVisibility(View.GONE);
			viewGroupContent.addView(view);
		}
		//checkbox
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, view_margin, 0, 0);
			MaterialSwitcher view = new MaterialSwitcher(getContext());
			view.setLayoutParams(params);
			view.setId(android.R.id.checkbox);
			view.setVisibility(View.GONE);
			viewGroupContent.addView(view);
		}
		LinearLayout buttonRow = new LinearLayout(getContext());
		// The row height is fixed at 52 dp; buttons use MATCH_PARENT height to fill it, less the 8
		// dp bottom padding.
		buttonRow.setLayoutParams(new LinearLayout.LayoutParams(getDialogSize(), (int) (52 * density)));
		buttonRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		buttonRow.setId(android.R.id.extractArea);
		buttonRow.setPadding((int) (8 * density), 0, (int) (8 * density), (int) (8 * density));
		contentView.addView(viewGroupContent);
		contentView.addView(buttonRow);
		setContentView(contentView);
	}

	public void addButton(Button button) {
		((LinearLayout) contentView.findViewById(android.R.id.extractArea)).addView(button);
	}

	public void removeAllButton() {
		((LinearLayout) contentView.findViewById(android.R.id.extractArea)).removeAllViews();
	}

	/**
	 * 按钮点击时先调用listener(可为null)，再关闭对话框
	 */
	public Button createButton(CharSequence text, final View.OnClickListener listener) {
		int padding = (int) (12 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The 4 dp left margin spaces the buttons apart within the row.
		params.setMargins((int) (4 * density), 0, 0, 0);
		Button button = new Button(getContext());
		button.setLayoutParams(params);
		button.setPadding(padding, 0, padding, 0);
		button.setBackgroundResource(R.drawable.touch_feedback_light_gray_round_rectangle);
		button.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		button.setTextSize(16f);
		button.setMinWidth((int) (64 * density));
		// All-caps is turned off so the button text shows as given.
		button.setAllCaps(false);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener runs while the dialog is still showing, so it can read the
					// switch state before dismiss.
					listener.onClick(v);
				}
				dismiss();
			}
		});
		return button;
	}

	public MaterialSwitcher getCheckBox() {
		return (MaterialSwitcher) contentView.findViewById(android.R.id.checkbox);
	}

	public TextView getMessage() {
		return (TextView) contentView.findViewById(android.R.id.message);
	}

	public TextView getTitle() {
		return (TextView) contentView.findViewById(android.R.id.title);
	}

	public void setCheckBox(String text, boolean checked) {
		getCheckBox().setText(text);
		getCheckBox().setChecked(checked);
		getCheckBox().setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence s) {
		getMessage().setText(s);
		getMessage().setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence s) {
		// Overrides Dialog.setTitle, so the text goes to the title view inside the card instead of
		// the window title.
		getTitle().setText(s);
		getTitle().setVisibility(View.VISIBLE);
	}
}
