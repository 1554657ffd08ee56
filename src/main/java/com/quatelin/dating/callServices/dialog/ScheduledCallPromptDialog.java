/*
 * Prompts with a tip naming dialBean.ladyName. OK opens ScheduledCallEditActivity with that bean's
 * id, name and photo URL; Later only closes the dialog through CallErrorDialog's dismiss.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.ScheduledCallEditActivity;
import com.quatelin.dating.callServices.bean.DialBean;

public class ScheduledCallPromptDialog extends CallErrorDialog {

    public ScheduledCallPromptDialog(Context context, String message, DialBean dialBean) {
        super(context, message, dialBean);
        // Overwrites the message argument that was passed to super.
        errorText.setText(context.getResources().getString(R.string.call_me_error_tips1, dialBean.ladyName));
        okButton.setButtonTitle("Make Schedule Call");
        cancelText.setText("Later");
    }

    @Override
    void onCancelClicked() {

    }

    @Override
    void onOkClicked() {
        ScheduledCallEditActivity.start(context, dialBean.ladyId, dialBean.ladyName, dialBean.ladyPhotoUrl);
    }
}
