/*
 * A confirmation dialog with a yes and a cancel button. It shows a tip built from the anchor name,
 * date and time, and the subclass supplies onAccept.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * 接受邀请确认对话框
 */
public abstract class ScheduleCallAcceptDialog extends BaseCommonDialog {

    private TextView tipText;

    public ScheduleCallAcceptDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_accept);
    }

    /**
     * Fills the format string with the three values and renders it as HTML, so markup in the
     * resource shows as styling. Call this only after initView has set tipText.
     */
    public void showAcceptTip(String anchorName, String date, String time) {
        String tip = mContext.getString(R.string.schedule_call_details_accept_tip_format, anchorName, date, time);
        tipText.setText(Html.fromHtml(tip));
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = getDialogNormalWidth();

        setDialogParams(attributes);
        // The dialog is not cancelable, so the two buttons are the ways out.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View parent) {
        ButtonRaised btnYes = parent.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before onAccept, so the callback runs with this dialog already
                // closing.
                dismiss();
                onAccept();
            }
        });
        ButtonRaised btnNo = parent.findViewById(R.id.btn_cancel);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; onAccept is not called.
                dismiss();
            }
        });

        tipText = parent.findViewById(R.id.tv_title_format);
    }

    /**
     * 【回调】 接受邀请确认
     */
    public abstract void onAccept();
}
