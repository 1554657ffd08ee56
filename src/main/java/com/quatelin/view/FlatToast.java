/*
 * Shows a borderless, centered status dialog in one of two modes: a spinner with text, or an icon
 * with text that closes itself. setProgressing cancels any pending auto-close. setDone and
 * setFailed switch to the icon and, if the dialog is already showing, schedule the close 1500 ms
 * later. show() schedules it as well, unless the dialog is in progress mode. All delays go through
 * one main-looper Handler and one Runnable, and each scheduling removes the previous one first, so
 * only the latest close is pending.
 */
package com.quatelin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.dating.R;

/**
 * 屏幕中央的状态提示：进行中(转圈)、完成、失败；完成和失败显示一段时间后自动消失
 */
public class FlatToast extends Dialog {

	private static final long AUTO_DISMISS_DELAY = 1500;

	private ProgressBar progressBar;
	private ImageView iconView;
	private TextView textView;
	private boolean progressing = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			cancelImmediately();
		}
	};

	public FlatToast(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(false);
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setBackgroundResource(R.drawable.flat_toast_bg);
		progressBar = new ProgressBar(context);
		iconView = new ImageView(context);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		// The spinner and the icon both start visible; the first setProgressing or setResult call
		// hides one of them.
		contentView.addView(progressBar);
		contentView.addView(iconView);
		contentView.addView(textView);
		setContentView(contentView);
	}

	public void setProgressing(String text) {
		progressing = true;
		handler.removeCallbacks(dismissRunnable);
		progressBar.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.GONE);
		textView.setText(text);
	}

	public void setDone(String text) {
		setResult(R.drawable.ic_flat_toast_done, text);
	}

	public void setFailed(String text) {
		setResult(R.drawable.ic_flat_toast_failed, text);
	}

	private void setResult(int iconRes, String text) {
		progressing = false;
		progressBar.setVisibility(View.GONE);
		iconView.setImageResource(iconRes);
		iconView.setVisibility(View.VISIBLE);
		textView.setText(text);
		// When called before show(), scheduling is left to show(), which then sees progressing as
		// false and starts the timer.
		if (isShowing()) {
			scheduleDismiss();
		}
	}

	private void scheduleDismiss() {
		handler.removeCallbacks(dismissRunnable);
		handler.postDelayed(dismissRunnable, AUTO_DISMISS_DELAY);
	}

	@Override
	public void show() {
		super.show();
		// A toast shown without any set call is also in result mode, because progressing starts
		// false, so it closes after the delay.
		if (!progressing) {
			scheduleDismiss();
		}
	}

	/**
	 * 立即关闭，不再等待自动消失
	 */
	public void cancelImmediately() {
		// Removing the callback first keeps an earlier scheduled close from dismissing a dialog
		// that was shown again.
		handler.removeCallbacks(dismissRunnable);
		if (isShowing()) {
			dismiss();
		}
	}
}
