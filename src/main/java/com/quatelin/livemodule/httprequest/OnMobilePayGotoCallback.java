package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with a redirectUrl string.
 */
public interface OnMobilePayGotoCallback {
    void onMobilePayGoto(boolean isSuccess, int errCode, String errMsg, String redirectUrl);
}
