/*
 * Carries the result of the CallMe add check back to the choosing screen. On success it opens the
 * edit screen for the lady and closes the chooser. On failure it passes the error code, message,
 * ids and order id to handleCheckResult.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.request.OnCheckCallMeAddCallback;

class CallMeAddCheckCallback implements OnCheckCallMeAddCallback {
    final CallMeLadyChooseActivity activity;
    final String ladyId;
    final String ladyName;

    CallMeAddCheckCallback(CallMeLadyChooseActivity activity, String ladyId, String ladyName) {
        this.activity = activity;
        this.ladyId = ladyId;
        this.ladyName = ladyName;
    }

    @Override
    public void onCheckCallMeAdd(final boolean isSuccess, final String errno, final String errMsg, final String orderId) {
        // View changes and activity launches are posted to the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    activity.updateToastDone("Done");
                    CallMeEditActivity.launch(activity, ladyId);
                    activity.closeWithAnimation();
                } else {
                    activity.handleCheckResult(errno, errMsg, ladyId, ladyName, orderId);
                }
            }
        });
    }
}
