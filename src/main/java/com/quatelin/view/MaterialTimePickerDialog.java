/*
 * Shows a time picker dialog in 24-hour mode and forwards the chosen hour and minute to a
 * TimeSelectCallback.
 */
package com.quatelin.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * 24小时制时间选择
 */
public class MaterialTimePickerDialog extends TimePickerDialog {

	public interface TimeSelectCallback {
		void onTimeSelected(int hourOfDay, int minuteOfHour);
	}

	public MaterialTimePickerDialog(Context context, final TimeSelectCallback callback, int hourOfDay, int minute) {
		super(context, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int min) {
				// A null callback is allowed; picking a time then reports nothing.
				if (callback != null) {
					callback.onTimeSelected(hour, min);
				}
			}
		}, hourOfDay, minute, true);
	}
}
