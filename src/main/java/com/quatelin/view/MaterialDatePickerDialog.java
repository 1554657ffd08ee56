/*
 * Date picker dialog that forwards the chosen date to a DateSelectCallback. It replaces any
 * negative year, month or day with today's value from Calendar, and applies the chosen all-caps
 * setting to its two buttons each time it is shown.
 */
package com.quatelin.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择，年月日为负数时从今天开始；月份从0开始
 */
public class MaterialDatePickerDialog extends DatePickerDialog {

	public interface DateSelectCallback {
		void onDateSelected(int year, int monthOfYear, int dayOfMonth);
	}

	private boolean cancelAllCaps = true;
	private boolean okAllCaps = true;

	public MaterialDatePickerDialog(Context context, final DateSelectCallback callback, int year, int month, int day) {
		super(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				if (callback != null) {
					// The month is zero-based, as in Calendar.MONTH: 0 is January.
					callback.onDateSelected(y, m, d);
				}
			}
		}, year < 0 ? Calendar.getInstance().get(Calendar.YEAR) : year,
				month < 0 ? Calendar.getInstance().get(Calendar.MONTH) : month,
				day < 0 ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : day);
	}

	public void setMinDate(long minDate) {
		getDatePicker().setMinDate(minDate);
	}

	public void setMaxDate(long maxDate) {
		getDatePicker().setMaxDate(maxDate);
	}

	public void setCancleButtonAllCaps(boolean allCaps) {
		cancelAllCaps = allCaps;
	}

	public void setOKButtonAllCaps(boolean allCaps) {
		okAllCaps = allCaps;
	}

	@Override
	public void show() {
		// The dialog buttons exist only after super.show(), so the caps flags set before show are
		// applied here; changing a flag while the dialog is showing takes effect at the next show.
		super.show();
		Button cancel = getButton(BUTTON_NEGATIVE);
		if (cancel != null) {
			cancel.setAllCaps(cancelAllCaps);
		}
		Button ok = getButton(BUTTON_POSITIVE);
		if (ok != null) {
			ok.setAllCaps(okAllCaps);
		}
	}
}
