/*
 * Hour picker dialog built on BaseDialog. The constructor sets a transparent window background and
 * builds a view whose holder width comes from getDialogSize, with a NumberPicker spanning 0 to 23
 * and starting at 0. Callers may narrow the range with setMaxVaue, preselect a value with setValue
 * and register a TimeSelectCallback. Pressing OK closes the dialog and reports the picked hour,
 * while cancel only closes it.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.R;

/**
 * LADY 选择时间弹窗
 */
public class LadyCallmeEditTimePickerDialog extends BaseDialog implements View.OnClickListener {
    private Button OK, cancel;
    private NumberPicker hourPicker;
    /**
     * Optional; when null, OK still closes the dialog but the selection is dropped.
     */
    private TimeSelectCallback dateSelectCallback;
    private Context mContext;
    private LinearLayout holder;


    public LadyCallmeEditTimePickerDialog(Context context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(createView());
    }


    private View createView() {
        // Width comes from BaseDialog's getDialogSize; height follows the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDialogSize(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_lady_callme_edit_timepicker, null);
        holder = (LinearLayout) view.findViewById(R.id.holder);
        holder.setLayoutParams(params);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        cancel = (Button) view.findViewById(R.id.btn_cancel);
        OK = (Button) view.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(this);
        OK.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        // Dismisses for either button before branching, so the callback runs with the dialog
        // already closing.
        this.dismiss();
        if (view.getId() == R.id.btn_cancel) {

        } else if (view.getId() == R.id.btn_ok) {
            if (dateSelectCallback != null) {
                // Reads the picker at click time, e.g. 14 if the user scrolled to 14, and passes
                // it on unchanged.
                int hour = hourPicker.getValue();
                dateSelectCallback.onTimeSelected(hour);
            }
        }
    }

    /**
     * 设置回调，用于返回选择的时间
     *
     * @param dateSelectCallback
     */
    public void setCallback(TimeSelectCallback dateSelectCallback) {
        this.dateSelectCallback = dateSelectCallback;
    }

    /**
     * 用于设置时间选择对话框中的最大时间（注意最小值为0）
     */
    public void setMaxVaue(int maxVaue) {
        // The minimum stays 0, so a maxVaue of 12 limits the choices to 0 through 12; NumberPicker
        // rejects a negative maximum with an IllegalArgumentException.
        if (hourPicker != null) {
            hourPicker.setMaxValue(maxVaue);
        }
    }

    /**
     * 设置时间选择对话框的当前数值
     *
     * @param newVal
     */
    public void setValue(int newVal) {
        if (hourPicker != null) {
            hourPicker.setValue(newVal);
        }
    }

    /**
     * Receives the hour, from 0 up to the picker's current maximum.
     */
    public interface TimeSelectCallback {
        public void onTimeSelected(int hour);
    }
}
