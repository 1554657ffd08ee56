// Stand-in for the dou361 DialogUI dialog factory (no registry serves the library).
package com.dou361.dialogui.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.bean.BuildBean;

import java.util.Calendar;
import java.util.List;

/**
 * Builds the dialogs. Each assign* returns the built dialog unshown; show() on it shows it.
 * Buttons: the one labelled by the confirm text calls onPositive(), the one labelled by the cancel text onNegative().
 */
public class DialogAssigner {
	private static DialogAssigner instance;

	public static DialogAssigner getInstance() {
		if (instance == null) {
			instance = new DialogAssigner();
		}
		return instance;
	}

	public BuildBean assignSheet(Context context, CharSequence title, List<TieBean> datas, CharSequence cancel,
						   int gravity, int contentSize, int titleColor, int contentColor,
						   boolean cancelable, boolean outsideTouchable, final DialogUIItemListener listener) {
		final Dialog dialog = newDialog(context, cancelable, outsideTouchable);
		LinearLayout root = card(context);
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = text(context, title, 16, titleColor);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			root.addView(titleView);
		}
		LinearLayout items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < datas.size(); i++) {
			final int index = i;
			final String item = datas.get(i).title;
			TextView itemView = text(context, item, 15, contentColor);
			itemView.setGravity(gravity > 0 ? gravity : Gravity.CENTER);
			itemView.setMinHeight(dp(context, 44));
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onItemClick(item, index);
					}
				}
			});
			items.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(items);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (!TextUtils.isEmpty(cancel)) {
			TextView cancelView = text(context, cancel, 15, -1);
			cancelView.setGravity(Gravity.CENTER);
			cancelView.setMinHeight(dp(context, 44));
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			root.addView(cancelView);
		}
		dialog.setContentView(root);
		place(dialog, Gravity.BOTTOM, datas.size() > 8
				? context.getResources().getDisplayMetrics().heightPixels * 2 / 3 : ViewGroup.LayoutParams.WRAP_CONTENT);
		return new BuildBean(dialog, null);
	}

	public BuildBean assignSingleChoose(Activity context, CharSequence title, int checked, final CharSequence[] options,
								  boolean cancelable, boolean outsideTouchable, final DialogUIItemListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setSingleChoiceItems(options, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						if (listener != null) {
							listener.onItemClick(options[which], which);
						}
					}
				})
				.create();
		flags(dialog, cancelable, outsideTouchable);
		return new BuildBean(null, dialog);
	}

	public BuildBean assignAlert(Activity context, CharSequence title, CharSequence msg, CharSequence showContent,
						   CharSequence errContent, CharSequence cancel, CharSequence confirm,
						   boolean cancelable, boolean outsideTouchable, boolean isSingle, DialogUIListener listener) {
		return assignAlert(context, title, msg, showContent, errContent, cancel, confirm, -1, -1,
				isSingle, cancelable, outsideTouchable, listener);
	}

	public BuildBean assignAlert(Activity context, CharSequence title, CharSequence msg, CharSequence showContent,
						   CharSequence errContent, CharSequence cancel, CharSequence confirm,
						   int gravity, int msgColor, boolean isSingle, boolean cancelable,
						   boolean outsideTouchable, DialogUIListener listener) {
		Dialog dialog = newDialog(context, cancelable, outsideTouchable);
		LinearLayout root = card(context);
		addTitle(context, root, title);
		if (!TextUtils.isEmpty(msg)) {
			TextView msgView = text(context, msg, 15, msgColor);
			if (gravity > 0) {
				msgView.setGravity(gravity);
			}
			root.addView(msgView);
		}
		if (!TextUtils.isEmpty(showContent)) {
			root.addView(text(context, showContent, 14, -1));
		}
		if (!TextUtils.isEmpty(errContent)) {
			TextView errView = text(context, errContent, 13, -1);
			errView.setTextColor(Color.RED);
			root.addView(errView);
		}
		if (isSingle) {
			if (!TextUtils.isEmpty(confirm)) {
				addButtons(context, dialog, root, null, confirm, listener);
			} else {
				addButtons(context, dialog, root, cancel, null, listener);
			}
		} else {
			addButtons(context, dialog, root, orDefault(context, cancel, android.R.string.cancel),
					orDefault(context, confirm, android.R.string.ok), listener);
		}
		dialog.setContentView(root);
		place(dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
		return new BuildBean(dialog, null);
	}

	public BuildBean assignCustomAlert(Context context, View customView, CharSequence title, CharSequence content,
								 int gravity, boolean cancelable, boolean outsideTouchable, DialogUIListener listener) {
		return assignCustomAlert(context, customView, title, content, gravity, cancelable, outsideTouchable, false, listener);
	}

	public BuildBean assignCustomAlert(Context context, View customView, CharSequence title, CharSequence content,
								 int gravity, boolean cancelable, boolean outsideTouchable,
								 boolean isTitleCancel, DialogUIListener listener) {
		final Dialog dialog = newDialog(context, cancelable, outsideTouchable);
		LinearLayout root = card(context);
		if (isTitleCancel) {
			LinearLayout titleRow = new LinearLayout(context);
			titleRow.setGravity(Gravity.CENTER_VERTICAL);
			TextView titleView = text(context, title == null ? "" : title, 17, -1);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView close = text(context, "\u00D7", 20, -1);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			titleRow.addView(close);
			root.addView(titleRow);
		} else {
			addTitle(context, root, title);
		}
		if (!TextUtils.isEmpty(content)) {
			TextView contentView = text(context, content, 15, -1);
			if (gravity > 0) {
				contentView.setGravity(gravity);
			}
			root.addView(contentView);
		}
		if (customView != null) {
			detach(customView);
			root.addView(customView);
		}
		if (listener != null) {
			addButtons(context, dialog, root, context.getText(android.R.string.cancel), context.getText(android.R.string.ok), listener);
		}
		dialog.setContentView(root);
		place(dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
		return new BuildBean(dialog, null);
	}

	public BuildBean assignCustomBottomAlert(Context context, View customView, boolean cancelable, boolean outsideTouchable) {
		Dialog dialog = newDialog(context, cancelable, outsideTouchable);
		detach(customView);
		dialog.setContentView(customView);
		place(dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT);
		return new BuildBean(dialog, null);
	}

	/**
	 * A date picker from minMillis on; startIndex and endIndex are the years after that one first shown
	 * and last allowed (0 for no limit). The listener gets the date and the type.
	 */
	public BuildBean assignDatePick(Context context, final int type, String title, long minMillis, int startIndex,
							  int endIndex, final c_2 listener) {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(minMillis);
		start.add(Calendar.YEAR, startIndex);
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				if (listener != null) {
					Calendar picked = Calendar.getInstance();
					picked.clear();
					picked.set(year, month, dayOfMonth);
					listener.a(picked.getTimeInMillis(), type);
				}
			}
		}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.getDatePicker().setMinDate(minMillis);
		if (endIndex > 0) {
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(minMillis);
			end.add(Calendar.YEAR, endIndex);
			dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
		}
		return new BuildBean(null, dialog);
	}

	/**
	 * A spinner above its message. messageAnim and dismiss are taken for the caller's order and not used.
	 */
	public BuildBean assignLoading(Context context, CharSequence msg, boolean cancelable, boolean outsideTouchable,
							 boolean messageAnim, boolean dismiss) {
		return loading(context, msg, cancelable, outsideTouchable, LinearLayout.VERTICAL);
	}

	/**
	 * A spinner beside its message. messageAnim and dismiss are taken for the caller's order and not used.
	 */
	public BuildBean assignMdLoading(Context context, CharSequence msg, boolean cancelable, boolean outsideTouchable,
							   boolean messageAnim, boolean dismiss) {
		return loading(context, msg, cancelable, outsideTouchable, LinearLayout.HORIZONTAL);
	}

	public BuildBean assignMdAlert(Activity context, CharSequence title, CharSequence msg, boolean cancelable,
							 boolean outsideTouchable, DialogUIListener listener) {
		return assignMdAlert(context, title, msg, context.getText(android.R.string.cancel),
				context.getText(android.R.string.ok), cancelable, outsideTouchable, listener);
	}

	public BuildBean assignMdAlert(Activity context, CharSequence title, CharSequence msg, CharSequence cancel,
							 CharSequence confirm, boolean cancelable, boolean outsideTouchable, final DialogUIListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
		if (!TextUtils.isEmpty(confirm)) {
			builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						listener.onPositive();
					}
				}
			});
		}
		if (!TextUtils.isEmpty(cancel)) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						listener.onNegative();
					}
				}
			});
		}
		AlertDialog dialog = builder.create();
		flags(dialog, cancelable, outsideTouchable);
		return new BuildBean(null, dialog);
	}

	/**
	 * The choices are written into checked as they change.
	 */
	public BuildBean assignMdMultiChoose(Activity context, CharSequence title, CharSequence[] options,
								   final boolean[] checked, boolean cancelable, boolean outsideTouchable,
								   final DialogUIListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMultiChoiceItems(options, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface d, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onPositive();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onNegative();
						}
					}
				})
				.create();
		flags(dialog, cancelable, outsideTouchable);
		return new BuildBean(null, dialog);
	}

	private BuildBean loading(Context context, CharSequence msg, boolean cancelable, boolean outsideTouchable, int orientation) {
		Dialog dialog = newDialog(context, cancelable, outsideTouchable);
		LinearLayout root = card(context);
		root.setOrientation(orientation);
		root.setGravity(Gravity.CENTER);
		root.addView(new ProgressBar(context));
		if (!TextUtils.isEmpty(msg)) {
			root.addView(text(context, msg, 14, -1));
		}
		dialog.setContentView(root);
		place(dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
		return new BuildBean(dialog, null);
	}

	private void addButtons(Context context, final Dialog dialog, LinearLayout root, CharSequence cancel,
							CharSequence confirm, final DialogUIListener listener) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.END);
		if (cancel != null) {
			TextView cancelView = button(context, cancel);
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onNegative();
					}
				}
			});
			row.addView(cancelView);
		}
		if (confirm != null) {
			TextView confirmView = button(context, confirm);
			confirmView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onPositive();
					}
				}
			});
			row.addView(confirmView);
		}
		root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void addTitle(Context context, LinearLayout root, CharSequence title) {
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = text(context, title, 17, -1);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			root.addView(titleView);
		}
	}

	private Dialog newDialog(Context context, boolean cancelable, boolean outsideTouchable) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		flags(dialog, cancelable, outsideTouchable);
		return dialog;
	}

	private void flags(Dialog dialog, boolean cancelable, boolean outsideTouchable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable && outsideTouchable);
	}

	private void place(Dialog dialog, int gravity, int height) {
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(gravity);
			int width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
					: dialog.getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
			window.setLayout(width, height);
		}
	}

	private LinearLayout card(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = dp(context, 16);
		root.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(context, 8));
		root.setBackground(background);
		return root;
	}

	private TextView text(Context context, CharSequence value, int sizeSp, int colorRes) {
		TextView view = new TextView(context);
		view.setText(value);
		view.setTextSize(sizeSp);
		view.setTextColor(colorRes > 0 ? ContextCompat.getColor(context, colorRes) : 0xFF333333);
		int padding = dp(context, 6);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	private TextView button(Context context, CharSequence label) {
		TextView view = text(context, label, 15, -1);
		view.setTextColor(0xFF2196F3);
		int padding = dp(context, 12);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	private CharSequence orDefault(Context context, CharSequence label, int defaultRes) {
		return TextUtils.isEmpty(label) ? context.getText(defaultRes) : label;
	}

	private void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private static int dp(Context context, float value) {
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
}
