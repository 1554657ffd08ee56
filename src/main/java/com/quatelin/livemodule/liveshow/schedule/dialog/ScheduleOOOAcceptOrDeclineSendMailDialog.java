/*
 * Shows the outcome of accepting or declining a request, with matching background, icon, title
 * colour and message, and offers a button to send a mail. The base dialog inflates the fixed
 * layout and calls initDialogAttributes and initView, and those set up the views that updateStatus
 * changes. Subclasses decide what sending a mail means by implementing onSendMail, which runs
 * after the dialog closes.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class ScheduleOOOAcceptOrDeclineSendMailDialog extends BaseCommonDialog {

    private View contentRoot;

    private ImageView statusIcon;

    private TextView titleText;

    private TextView contentText;

    public ScheduleOOOAcceptOrDeclineSendMailDialog(Context context) {
        super(context, R.layout.dialog_schedule_one_on_one_accept_or_decline_send_mail);
    }

    /**
     * Requires initView to have run, since it assigns the four views changed here. ACCEPT selects
     * the green accept styling. Any other value, including null, selects the decline styling.
     */
    public void updateStatus(UIStatusType statusType) {
        if (statusType == UIStatusType.ACCEPT) {
            contentRoot.setBackgroundResource(R.drawable.bg_schedule_ooo_accept_success_dialog);
            statusIcon.setImageResource(R.drawable.ic_accept_pre_bid);
            titleText.setText(R.string.schedule_ooo_accept_success_dialog_tip);
            titleText.setTextColor(ContextCompat.getColor(mContext, R.color.color_04C456));
            contentText.setText(R.string.schedule_ooo_accept_or_decline_send_mail_tip);
        } else {
            contentRoot.setBackgroundResource(R.drawable.bg_schedule_ooo_decline_success_dialog);
            statusIcon.setImageResource(R.drawable.ic_declined_pre_bid);
            titleText.setText(R.string.schedule_ooo_decline_success_dialog_tip);
            titleText.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE6903));
            contentText.setText(R.string.schedule_ooo_accept_or_decline_send_mail_declined_tip);
        }
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        // Centered at the base dialog's normal width. Marking the dialog not cancelable means only
        // the close or send-mail button dismisses it.
        params.gravity = Gravity.CENTER;
        params.width = getDialogNormalWidth();
        setDialogParams(params);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        statusIcon = (ImageView) view.findViewById(R.id.iv_status);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        contentRoot = view.findViewById(R.id.ll_content_root);

        ImageView closeBtn = (ImageView) view.findViewById(R.id.iv_close);
        ButtonRaised sendMailBtn = (ButtonRaised) view.findViewById(R.id.btn_send_mail);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendMailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass action runs, so anything onSendMail
                // opens is not stacked under this dialog.
                dismiss();
                onSendMail();
            }
        });
    }

    public abstract void onSendMail();

    public enum UIStatusType {
        ACCEPT,
        DECLINE
    }
}
