/*
 * Runs on the UI thread after the server answers an order-number request. On success it starts the
 * Google purchase with the returned order number and time, converts old local orders, drops
 * expired ones and reports them. On failure it sends the server's error through notifyPayResult,
 * which also releases the pending product.
 */
package com.quatelin.dating.credit.googlepay;

import com.quatelin.baselibs.googlepay.GooglePaySPBean;
import com.quatelin.request.item.QNGooglePayOrderItem;

import java.util.List;

class PostPayRunnable implements Runnable {
    final GetAppPayCallback callback;
    final boolean isSuccess;
    final QNGooglePayOrderItem item;
    final String errNo;
    final String errMsg;

    PostPayRunnable(GetAppPayCallback callback, boolean isSuccess, QNGooglePayOrderItem item,
                    String errNo, String errMsg) {
        this.callback = callback;
        this.isSuccess = isSuccess;
        this.item = item;
        this.errNo = errNo;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        if (isSuccess) {
            //获取订单号成功后开始支付
            if (item != null) {
                // The purchase starts only if an order item was returned, even though the request
                // succeeded.
                callback.manager.startPay(item.orderNo, callback.details, item.orderTime);
            }

            //兼容处理旧的本地订单
            callback.manager.spUtil.processOldLocalOrderCompat();

            //过滤本地过期订单
            if (item != null) {
                // The server's time, not the device clock, decides which stored orders are
                // removed. The list returned is reported as expired.
                List<GooglePaySPBean> orderList = callback.manager.spUtil.removeInvalidOrder(item.serverTime);
                callback.manager.reportExpiredOrders(orderList);
            }
        } else {
            callback.manager.notifyPayResult(isSuccess, errNo, errMsg, false);
        }
    }
}
