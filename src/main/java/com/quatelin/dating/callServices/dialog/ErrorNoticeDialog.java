/*
 * Single-button notice. The message argument is replaced by a formatted tip naming
 * dialBean.ladyName and the cancel text is hidden. Both hooks are empty, so OK only closes the
 * dialog.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;

public class ErrorNoticeDialog extends CallErrorDialog {

    public ErrorNoticeDialog(Context context, String message, DialBean dialBean) {
        super(context, message, dialBean);
        errorText.setText(context.getResources().getString(R.string.call_me_error_tips3, dialBean.ladyName));
        okButton.setButtonTitle(context.getResources().getString(R.string.common_btn_ok));
        cancelText.setVisibility(View.GONE);
    }

    @Override
    void onCancelClicked() {

    }

    @Override
    void onOkClicked() {

    }
}
