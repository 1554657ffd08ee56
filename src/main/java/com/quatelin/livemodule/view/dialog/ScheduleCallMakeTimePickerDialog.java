/*
 * Shows an hour and quarter-hour time picker in a dialog and reports the chosen time through
 * TimeSelectCallback when OK is pressed. The constructor builds the view once through createView,
 * which sets up both pickers and sends both buttons to this class's onClick. setCallback can
 * replace the listener passed to the constructor at any time before a click. onClick dismisses on
 * every click, and only the OK branch reads the pickers and calls back, and only when a callback
 * is set.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.R;

public class ScheduleCallMakeTimePickerDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Labels shown by the minute picker; the picker's value is the index 0 to 3 into this array,
     * not the minute itself.
     */
    private static final String[] MINUTES = {"00","15","30","45"};

    private TimeSelectCallback dateSelectCallback;
    private Context mContext;

    private LinearLayout holder;
    private NumberPicker hourPicker;
    private NumberPicker minPicker;
    private Button cancel, OK;

    /**
     * onTimeSelected : Hour of the day (0-23)
     *                  Minute in hour (0 - 59)
     */
    public interface TimeSelectCallback {
        void onTimeSelected(int hour, int min, String strMin);
    }

    public ScheduleCallMakeTimePickerDialog(Context context, TimeSelectCallback dateSelectCallback) {
        super(context);
        mContext = context;
        this.dateSelectCallback = dateSelectCallback;
        this.setCancelable(true);
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = createView();
        setContentView(v);
    }

    private View createView() {
        // The holder width comes from BaseDialog's getDialogSize, and the height wraps the pickers
        // and buttons.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(getDialogSize(),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_schedule_call_make_timepicker_live, null);

        holder = (LinearLayout) v.findViewById(R.id.holder);
        holder.setLayoutParams(linearParams);

        hourPicker = (NumberPicker) v.findViewById(R.id.hour_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });

        minPicker = (NumberPicker) v.findViewById(R.id.min_picker);
        minPicker.setDisplayedValues(MINUTES);
        minPicker.setMinValue(0);
        // The range 0 to MINUTES.length - 1, which is 0 to 3, gives one picker step per label, so
        // each displayed label lines up with its index.
        minPicker.setMaxValue(MINUTES.length - 1);
        minPicker.setValue(0);
        minPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });

        cancel = (Button) v.findViewById(R.id.btn_cancel);
        OK = (Button) v.findViewById(R.id.btn_ok);

        cancel.setOnClickListener(this);
        OK.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The pickers keep their values after dismiss, so reading them below still gives the
        // user's choice.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            //cancel nothing
        } else if (id == R.id.btn_ok) {
            if(dateSelectCallback != null) {
                int hour = hourPicker.getValue();
                int index = minPicker.getValue();
                // The minute picker's value is mapped back to its label. For index 2, strMin is
                // "30" and min becomes 30. For index 0, strMin is "00" and min stays 0 without
                // parsing.
                String strMin = MINUTES[index];
                int min = 0;
                if(index != 0) {
                    min = Integer.parseInt(strMin);
                }
                dateSelectCallback.onTimeSelected(hour, min, strMin);
            }
        }
    }

    public void setCallback(TimeSelectCallback dateSelectCallback) {
        this.dateSelectCallback = dateSelectCallback;
    }
}
