/*
 * Re-exposes the shared date picker under the live module package, passing the callback and the
 * initial year, month and day unchanged to the base.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * 直播模块的日期选择，同com.quatelin.view.MaterialDatePickerDialog
 */
public class MaterialDatePickerDialog extends com.quatelin.view.MaterialDatePickerDialog {

    public MaterialDatePickerDialog(Context context, DateSelectCallback callback, int year, int month, int day) {
        super(context, callback, year, month, day);
    }
}
