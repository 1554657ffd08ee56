/*
 * Shows a centered, cancelable dialog with one line of text that closes itself 800 ms after it is
 * shown.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class PremiumVideoReminderDialog extends BaseCommonDialog {
    private TextView titleTextView;

    public PremiumVideoReminderDialog(Context context) {
        super(context, R.layout.view_premium_video_reminder_toast);
    }

    /**
     * Has an effect only after initView has stored the text view; before that, the message is
     * dropped.
     */
    public void setMessage(String message) {
        if (titleTextView != null) {
            titleTextView.setText(message);
        }
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = getDialogNormalWidth();
        setDialogParams(attributes);
        setDialogCancelable(true);
    }

    @Override
    public void initView(View contentView) {
        titleTextView = contentView.findViewById(R.id.tvToast);
    }

    @Override
    public void show() {
        super.show();
        // The close is queued on the text view's handler after super.show(), so each call to
        // show() dismisses the dialog about 0.8 s later.
        titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 800);
    }
}
