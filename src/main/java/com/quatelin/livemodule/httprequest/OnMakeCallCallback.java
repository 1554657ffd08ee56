package com.quatelin.livemodule.httprequest;

/**
 * Gives status, error code and message, then reserveId and errno strings.
 */
public interface OnMakeCallCallback {
    void onMakeCall(boolean isSuccess, int errCode, String errMsg, String reserveId, String errno);
}
