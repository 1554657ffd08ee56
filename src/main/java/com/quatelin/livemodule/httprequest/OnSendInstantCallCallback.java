package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with a refNo string.
 */
public interface OnSendInstantCallCallback {
    void onSendInstantCall(boolean isSuccess, int errCode, String errMsg, String refNo);
}
