/*
 * Receives the server's order-number reply for one product and hands it, together with that
 * product's SkuDetails, to a PostPayRunnable on the activity's UI thread. There the purchase
 * starts or the failure is reported.
 */
package com.quatelin.dating.credit.googlepay;

import com.android.billingclient.api.SkuDetails;
import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnGetAppPayCallback;
import com.quatelin.request.item.QNGooglePayOrderItem;

class GetAppPayCallback implements OnGetAppPayCallback {
    final CreditsGooglePayManager manager;
    final SkuDetails details;

    GetAppPayCallback(CreditsGooglePayManager manager, SkuDetails details) {
        this.manager = manager;
        this.details = details;
    }

    @Override
    public void OnGetAppPay(final boolean isSuccess, final String errno, final String errmsg, final QNGooglePayOrderItem orderInfo) {
        Log.i(manager.TAG, "loadGetPayOrderNo---->isSuccess: " + isSuccess + "---errno: " + errno + "---errmsg: " + errmsg + (orderInfo == null ? "" : "---orderNo: " + orderInfo.orderNo + "---productId: " + orderInfo.productId));

        // Every reply, whether it succeeded or failed, is posted to the UI thread. Only the log
        // line above runs on the calling thread.
        manager.activity.runOnUiThread(new PostPayRunnable(this, isSuccess, orderInfo, errno, errmsg));
    }
}
