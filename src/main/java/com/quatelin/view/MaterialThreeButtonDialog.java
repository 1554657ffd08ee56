/*
 * Shows a photo-source style dialog built in code: an icon, a bold centred title and a hidden
 * message above a vertical stack of three full-width buttons with gray dividers. Each button comes
 * from createButton, which wraps the caller's listener so the callback runs first and the dialog
 * is dismissed afterwards. The title starts with a default string, the icon and title can be
 * hidden, and the message appears only after setMessage. Subclasses reach buttonsLayout and
 * density to change the divider layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * 图标、标题、内容，下方竖排两个操作按钮和取消按钮；点击按钮先回调再关闭
 */
public class MaterialThreeButtonDialog extends BaseDialog {

	/**
	 * Exactly one of these methods is called per tap, matching the button tapped, before the
	 * dialog closes.
	 */
	public interface OnClickCallback {
		void OnFirstButtonClick(View v);

		void OnSecondButtonClick(View v);

		void OnCancelButtonClick(View v);
	}

	/**
	 * Protected so subclasses can convert dp to px; initialised after the BaseDialog constructor
	 * has set the context.
	 */
	protected float density = getContext().getResources().getDisplayMetrics().density;
	private ImageView imageView;
	private TextView titleView;
	private TextView messageView;
	private Button firstButton;
	private Button secondButton;
	private Button cancelButton;
	/**
	 * Protected so a subclass can change which dividers are drawn after this constructor finishes.
	 */
	protected LinearLayout buttonsLayout;

	public MaterialThreeButtonDialog(Context context, final OnClickCallback callback) {
		super(context);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int padding = (int) (20 * density);
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setPadding(padding, padding, padding, padding / 2);

		imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.ic_dialog_photo_upload);
		contentView.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		titleView = new TextView(getContext());
		titleView.setTextSize(18f);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
		titleView.setText(R.string.three_button_dialog_title);
		contentView.addView(titleView, new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(getContext());
		messageView.setTextSize(16f);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
		messageView.setVisibility(View.GONE);
		contentView.addView(messageView, new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));

		buttonsLayout = new LinearLayout(getContext());
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		buttonsLayout.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.divider_line_gray));
		// Dividers go above the first button, between buttons and below the last; the
		// no-bottom-line subclass drops the last one.
		buttonsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
		firstButton = createButton(getContext().getString(R.string.three_button_dialog_take_photo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback the button still closes the dialog through the wrapper in
				// createButton.
				if (callback != null) {
					callback.OnFirstButtonClick(v);
				}
			}
		});
		secondButton = createButton(getContext().getString(R.string.three_button_dialog_choose_photo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.OnSecondButtonClick(v);
				}
			}
		});
		cancelButton = createButton(getContext().getString(R.string.common_btn_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.OnCancelButtonClick(v);
				}
			}
		});
		buttonsLayout.addView(firstButton);
		buttonsLayout.addView(secondButton);
		buttonsLayout.addView(cancelButton);
		contentView.addView(buttonsLayout, new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	/**
	 * Each button is 48 dp tall, full width and not upper-cased; listener is called without a null
	 * check, and every caller here passes a non-null one.
	 */
	private Button createButton(String text, final View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
		button.setBackgroundResource(R.drawable.touch_feedback_light_gray_round_rectangle);
		button.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		button.setAllCaps(false);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				// Dismissing after the listener lets the callback still read dialog views before
				// it closes.
				dismiss();
			}
		});
		return button;
	}

	/**
	 * GONE also removes the space the icon takes.
	 */
	public void hideImageView() {
		imageView.setVisibility(View.GONE);
	}

	public void hideTitleView() {
		titleView.setVisibility(View.GONE);
	}

	/**
	 * Gives callers the title view for styling beyond setTitle.
	 */
	public TextView getTitle() {
		return titleView;
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reveals the message view, which stays hidden until first set.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Callers may relabel or restyle the button; its click still dismisses the dialog.
	 */
	public Button getFirstButton() {
		return firstButton;
	}

	public Button getSecondButton() {
		return secondButton;
	}
}
