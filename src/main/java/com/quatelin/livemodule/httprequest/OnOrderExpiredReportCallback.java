package com.quatelin.livemodule.httprequest;

/**
 * Has no int error code: it gives a success flag plus errno and errmsg strings.
 */
public interface OnOrderExpiredReportCallback {
    void onOrderExpiredReport(boolean isSuccess, String errno, String errmsg);
}
