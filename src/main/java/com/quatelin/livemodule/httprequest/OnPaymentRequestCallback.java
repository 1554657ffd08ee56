package com.quatelin.livemodule.httprequest;

/**
 * Like OnOrderExpiredReportCallback, it reports only a success flag with errno and errmsg strings.
 */
public interface OnPaymentRequestCallback {
    void onPaymentRequest(boolean isSuccess, String errno, String errmsg);
}
