/*
 * Offers to keep the current call or to redial. Only Redial acts: it hands a redial-flagged
 * DialBean to the handler when the dialog closes.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.os.Message;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;

public class RedialErrorDialog extends CallErrorDialog {

    public RedialErrorDialog(Context context, String message, DialBean dialBean) {
        super(context, message, dialBean);
        errorText.setText(context.getResources().getString(R.string.call_me_error_tips2, dialBean.ladyName));
        okButton.setButtonTitle("Keep current call");
        cancelText.setText("Redial");
    }

    @Override
    void onOkClicked() {

    }

    @Override
    void onCancelClicked() {
        Message message = new Message();
        message.what = 2001;
        if (handler != null) {
            message.setTarget(handler);
        }
        dialBean.isRedial = true;
        message.obj = dialBean;
        // CallErrorDialog.onClick dismisses right after this hook, and the dialog sends this
        // message on dismissal, so the flagged bean reaches the handler given to showWithHandler.
        setDismissMessage(message);
    }
}
