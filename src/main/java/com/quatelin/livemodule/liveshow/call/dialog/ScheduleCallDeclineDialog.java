/*
 * A confirmation dialog with a yes and a cancel button. Yes closes the dialog and then calls the
 * subclass's onConfirm, while cancel only closes.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * 拒绝邀请确认对话框
 */
public abstract class ScheduleCallDeclineDialog extends BaseCommonDialog {

    public ScheduleCallDeclineDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_decline);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = getDialogNormalWidth();

        setDialogParams(attributes);
        // With cancel disabled, the user leaves through one of the two buttons.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View parent) {
        ButtonRaised btnOk = parent.findViewById(R.id.btn_yes);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so onConfirm runs after the dialog has begun closing.
                dismiss();
                onConfirm();
            }
        });
        ButtonRaised btnCancel = parent.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls nothing on the subclass.
                dismiss();
            }
        });
    }

    /**
     * 【回调】 确认拒绝
     */
    public abstract void onConfirm();
}
