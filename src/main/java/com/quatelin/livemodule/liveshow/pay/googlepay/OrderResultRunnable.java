/*
 * Finishes a server order response on the UI thread. On success it launches the Google purchase
 * for the returned order, migrates old cached orders, drops invalid ones against the server time
 * and reports the expired ones. On failure it forwards the server's error to the handler as a
 * result for a new purchase, not a cached order.
 */
package com.quatelin.livemodule.liveshow.pay.googlepay;

import com.quatelin.baselibs.googlepay.GooglePaySPBean;
import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;

import java.util.List;

class OrderResultRunnable implements Runnable {
    final AppPayCallback appPayCallback;
    final boolean isSuccess;
    final GooglePayOrderItem orderItem;
    final String errNo;
    final String errMsg;

    OrderResultRunnable(AppPayCallback appPayCallback, boolean isSuccess, GooglePayOrderItem orderItem, String errNo, String errMsg) {
        this.appPayCallback = appPayCallback;
        this.isSuccess = isSuccess;
        this.orderItem = orderItem;
        this.errNo = errNo;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        if (isSuccess) {
            // A success without an order item skips the purchase launch and the expiry check but
            // still runs the cache migration.
            if (orderItem != null) {
                appPayCallback.handler.startProductPay(orderItem.orderNo, appPayCallback.details, orderItem.orderTime);
            }
            appPayCallback.handler.spUtil.processOldLocalOrderCompat();//兼容旧版本本地存储的订单信息
            if (orderItem != null) {
                // Server time, not device time, decides which cached orders count as invalid.
                List<GooglePaySPBean> expiredSpBean = appPayCallback.handler.spUtil.removeInvalidOrder(orderItem.serverTime);//移除无效的订单，并返回需上报的过期订单
                appPayCallback.handler.reportExpiredOrders(expiredSpBean);
            }
        } else {
            // The server's errno and message are passed on unchanged, with isUnusual false.
            appPayCallback.handler.notifyPayResult(isSuccess, errNo, errMsg, false);
        }
    }
}
