/*
 * Runnable posted to the UI thread that turns a submit result into a dialog or a toast. A success,
 * or either of two specific error codes, produces a non-cancelable dialog whose OK button is a
 * SubmitResultOkListener. Any other failure shows the server message as a long toast.
 */
package com.quatelin.dating.callServices.callme;

import android.text.TextUtils;
import android.widget.Toast;

import com.quatelin.dating.R;
import com.quatelin.view.MaterialDialogAlert;

class SubmitResultDialogTask implements Runnable {
    final CallMeEditActivity activity;
    final boolean success;
    final String code;
    final String message;

    SubmitResultDialogTask(CallMeEditActivity activity, boolean isSuccess, String errno, String errmsg) {
        this.activity = activity;
        this.success = isSuccess;
        this.code = errno;
        this.message = errmsg;
    }

    @Override
    public void run() {
        String msg = "";
        if (success) {
            msg = activity.getResources().getString(R.string.callme_edit_submit_success);
        } else if ((code.equals("MBCE74003") || code.equals("MBCE74004"))) {
            msg = activity.getResources().getString(R.string.callme_edit_submit_nopermit,
                    activity.nameText.getText().toString(), activity.ladyId);
        }
        if (!TextUtils.isEmpty(msg)) {
            MaterialDialogAlert alert = new MaterialDialogAlert(activity);
            alert.setMessage(msg);
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok),
                    new SubmitResultOkListener(this)));
            // When the screen is not resumed, no dialog and no toast appear.
            if (activity.isActivityResumed()) {
                alert.show();
            }
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
