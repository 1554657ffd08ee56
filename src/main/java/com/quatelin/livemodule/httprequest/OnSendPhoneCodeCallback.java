package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with an extData string.
 */
public interface OnSendPhoneCodeCallback {
    void onSendPhoneCode(boolean isSuccess, int errCode, String errMsg, String extData);
}
