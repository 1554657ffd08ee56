package com.quatelin.livemodule.httprequest;

/**
 * Gives status, error code and message, then errno and errData strings.
 */
public interface OnSetCallMeAuthorizationCallback {
    void onSetCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String errno, String errData);
}
