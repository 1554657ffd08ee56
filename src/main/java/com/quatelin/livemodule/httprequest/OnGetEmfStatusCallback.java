package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with a boolean isCharge.
 */
public interface OnGetEmfStatusCallback {
    void onGetEmfStatus(boolean isSuccess, int errCode, String errMsg, boolean isCharge);
}
