/*
 * Relays an add-to-cart result to the lady-choose activity by posting a runnable on that
 * activity's UI thread, together with the lady id the request was made for.
 */
package com.quatelin.dating.flowergift;

import com.quatelin.request.OnAddCartGiftCallback;

class AddCartGiftCallback implements OnAddCartGiftCallback {

    final FLowersGiftLadyChooseActivity activity;
    final String ladyId;

    AddCartGiftCallback(FLowersGiftLadyChooseActivity activity, String ladyId ) {
        this.activity = activity;
        this.ladyId = ladyId;
    }

    @Override
    public void onAddCartGift(boolean success, String err, String errno, int value) {
        activity.runOnUiThread(new AddCartResultRunnable(this,success, err, errno, value));
    }
}
