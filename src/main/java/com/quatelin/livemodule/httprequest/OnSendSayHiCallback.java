package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with a sayHiId string.
 */
public interface OnSendSayHiCallback {
    void onSendSayHi(boolean isSuccess, int errCode, String errMsg, String sayHiId);
}
