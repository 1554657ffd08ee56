/*
 * Non-cancellable dialog for a scheduled call that failed for lack of credits, built on
 * OutPeriodTimeDialog's shared header. The close icon and the add-credits button both end in
 * onClick: the add-credits button first opens the add-credit page through UrlHandler, and in
 * either case the handler, when given, receives the dismiss message.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

/**
 * Shown when a scheduled call fails for lack of credits. It offers the add-credit page or closing.
 */
public class ScheduleNoCreditDialog extends BaseDialog implements View.OnClickListener {

    private Handler handler;

    public ScheduleNoCreditDialog(Context context, Handler handler, String title, String nickname, String photoUrl, String errorMsg) {
        super(context);
        this.handler = handler;

        View rootView = OutPeriodTimeDialog.inflateContent(context, R.layout.dialog_call_schedule_no_credit, this, title, nickname, photoUrl, errorMsg);

        ButtonRaised addCreditsButton = rootView.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        Message msg = OutPeriodTimeDialog.dismissMessage(handler);
        // Only the add-credits button opens the page; the close icon just dismisses.
        if (v.getId() == R.id.btn_add_credits) {
            String addCreditUrl = LiveUrlBuilder.createAddCreditUrl("", "B30", "");
            new UrlHandler(getContext()).handleUrl(addCreditUrl);
        }
        // Registered only with a handler, since a message with no target cannot be delivered.
        if (handler != null) {
            setDismissMessage(msg);
        }
        dismiss();
    }
}
