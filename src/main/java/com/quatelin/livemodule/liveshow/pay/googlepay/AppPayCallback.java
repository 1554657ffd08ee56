/*
 * Receives the server's answer to an order request for one SKU and logs it. It then posts the
 * answer, with the SKU details, to the handler activity's UI thread as an OrderResultRunnable,
 * which either starts the Google purchase or reports the failure.
 */
package com.quatelin.livemodule.liveshow.pay.googlepay;

import com.android.billingclient.api.SkuDetails;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.OnGetAppPayCallback;
import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;

class AppPayCallback implements OnGetAppPayCallback {
    final CreditsGooglePayHandler handler;
    final SkuDetails details;

    AppPayCallback(CreditsGooglePayHandler handler, SkuDetails details) {
        this.handler = handler;
        this.details = details;
    }

    @Override
    public void OnGetAppPay(boolean isSuccess, int totalPage, String errmsg, String errno, GooglePayOrderItem orderItem) {
        // Order number and product id are appended only when an order item came back, so a failed
        // request logs without them.
        Log.i(handler.tag, "loadGetPayOrderNo---->isSuccess: " + isSuccess + "---errno: " + errno + "---errmsg: " + errmsg + (orderItem == null ? "" : "---orderNo: " + orderItem.orderNo + "---productId: " +orderItem.productId));
        handler.activity.runOnUiThread(new OrderResultRunnable(this, isSuccess, orderItem, errno, errmsg));
    }
}
