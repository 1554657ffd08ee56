package com.quatelin.livemodule.httprequest;

/**
 * Passed to RequestJniAuthorization.GetAuthToken; receives status, a sid and an authToken string.
 */
public interface OnRequestSidCallback {
    void onRequestSid(boolean isSuccess, int errCode, String errMsg, String sid, String authToken);
}
