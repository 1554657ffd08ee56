/*
 * Builds a non-cancellable dialog for a call made outside its booked period. inflateContent fills
 * the shared header (title, photo, name, close icon, error text), and the constructor adds the
 * period text and the close button. Every tap ends in onClick, which registers the message from
 * dismissMessage so the given handler learns of the dismissal, then dismisses. Both static helpers
 * are also used by the no-credit dialog, which relies on the same layout ids.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * Shown when a scheduled call is made outside its booked period (scheduleDate and scheduleTime).
 */
public class OutPeriodTimeDialog extends BaseDialog implements View.OnClickListener {

    private Handler handler;

    public OutPeriodTimeDialog(Context context, Handler handler, String title, String nickname, String photoUrl, String errorMsg, String scheduleDate, String scheduleTime) {
        super(context);
        this.handler = handler;

        // This dialog is passed as the listener, so the close icon also ends in onClick and sends
        // the same dismiss message as the button.
        View rootView = inflateContent(context, R.layout.dialog_call_out_period_time, this, title, nickname, photoUrl, errorMsg);

        TextView periodView = rootView.findViewById(R.id.tv_tips);
        // A null date or time becomes an empty string, so the formatted text never shows the word
        // null.
        periodView.setText(context.getString(R.string.instant_call_out_period_time_format,
                scheduleDate == null ? "" : scheduleDate, scheduleTime == null ? "" : scheduleTime));

        ButtonRaised confirmButton = rootView.findViewById(R.id.btn_close);
        confirmButton.setOnClickListener(this);

        setContentView(rootView);
        // Back and touches outside do nothing; the dialog closes only through onClick, so a
        // handler, when given, is always told.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        Message msg = dismissMessage(handler);
        // A message with no target cannot be delivered, so it is registered only when there is a
        // handler.
        if (handler != null) {
            setDismissMessage(msg);
        }
        dismiss();
    }

    /**
     * Inflates the layout and fills in the title, the broadcaster's photo and name, the close button
     * and the error; also used by ScheduleNoCreditDialog.
     */
    static View inflateContent(Context context, int layoutId, View.OnClickListener listener,
            String title, String nickname, String photoUrl, String errorMsg) {
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);

        // A null or empty title leaves whatever title text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        AnchorImageView photoView = rootView.findViewById(R.id.iv_photo);
        // The photo is loaded at a fixed 40dp size taken from resources, in pixels for the current
        // screen.
        photoView.loadPhotoUrl(photoUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        TextView nameView = rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(nickname));

        ImageView closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(listener);

        TextView errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);
        return rootView;
    }

    /**
     * The message sent on dismiss, to the handler when there is one
     */
    static Message dismissMessage(Handler handler) {
        // Each dismiss message carries DEFAULT_DISMISS_CODE as what, for the handler to match.
        Message msg = new Message();
        msg.what = ErrorDialogHelper.DEFAULT_DISMISS_CODE;
        if (handler != null) {
            msg.setTarget(handler);
        }
        return msg;
    }
}
