/*
 * OK handler for the result dialog: on success it broadcasts a list refresh, returns RESULT_OK and
 * closes the screen; otherwise it does nothing.
 */
package com.quatelin.dating.callServices.callme;

import android.app.Activity;
import android.view.View;

class SubmitResultOkListener implements View.OnClickListener {
    final SubmitResultDialogTask task;

    SubmitResultOkListener(SubmitResultDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if (task.success) {
            task.activity.sendAuthRefreshBroadcast();
            task.activity.setResult(Activity.RESULT_OK);
            task.activity.finish();
        }
    }
}
