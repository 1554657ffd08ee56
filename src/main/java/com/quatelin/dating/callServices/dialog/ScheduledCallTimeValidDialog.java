/*
 * Centred dialog that shows a date and a date-time, with an OK button that only closes it.
 * BaseCustomDialog calls the two overrides. setDate and setDateTime write into the views that
 * bindContentView looked up, so they work only after it has run.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.view.ButtonRaisedQN;

public class ScheduledCallTimeValidDialog extends BaseCustomDialog {

    private TextView dateText;
    private TextView dateTimeText;

    public ScheduledCallTimeValidDialog(Context context) {
        super(context, R.layout.dialog_scheduled_call_detail_time_valid);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Divides before multiplying, so the remainder below ten is dropped first. A 1080 px
        // screen gives 108 * 8 = 864, and a 1085 px screen also gives 864 rather than 868.
        params.width = DisplayUtil.getScreenWidth(context) / 10 * 8;
        setWindowParams(params);
    }

    @Override
    public void bindContentView(View contentView) {
        dateText = (TextView) contentView.findViewById(R.id.tv_date);
        dateTimeText = (TextView) contentView.findViewById(R.id.tv_date_time);
        ButtonRaisedQN okButton = (ButtonRaisedQN) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    public void setDateTime(String dateTime) {
        dateTimeText.setText(dateTime);
    }
}
