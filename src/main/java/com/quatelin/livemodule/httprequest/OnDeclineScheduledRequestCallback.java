/*
 * Single-method listener reporting status, error code, message and a logItemId string.
 */
package com.quatelin.livemodule.httprequest;

public interface OnDeclineScheduledRequestCallback {
    void onDeclineScheduledRequest(boolean isSuccess, int errCode, String errMsg, String logItemId);
}
