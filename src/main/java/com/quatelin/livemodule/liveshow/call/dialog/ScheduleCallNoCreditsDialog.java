/*
 * Offers two exits from a not-cancelable dialog. Add credits closes it and routes to an add-credit
 * URL, while call later only closes it.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * 日程通话信用点不足提示对话框
 */
public class ScheduleCallNoCreditsDialog extends BaseCommonDialog {

    public ScheduleCallNoCreditsDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_no_credits);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = getDialogNormalWidth();

        setDialogParams(attributes);
        // The dialog is not cancelable, so one of the two actions must be taken.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View parent) {
        ButtonRaised btnAddCredits = parent.findViewById(R.id.btn_add_credits);
        btnAddCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The URL comes from the shared builder with these fixed arguments and is opened
                // through UrlHandler with this dialog's context.
                String url = LiveUrlBuilder.createAddCreditUrl("", "B30", "");
                new UrlHandler(mContext).handleUrl(url);
            }
        });

        TextView tvCancel = parent.findViewById(R.id.tv_call_later);
        // The call-later text is underlined by TextViewUtil before its click handler is set.
        TextViewUtil.formatUnderLineText(tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
