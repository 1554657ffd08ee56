package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with an emfId string.
 */
public interface OnSendEmfCallback {
    void onSendEmf(boolean isSuccess, int errCode, String errMsg, String emfId);
}
