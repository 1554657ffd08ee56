package com.quatelin.livemodule.httprequest;

/**
 * Reports success, error code and message along with a refNo string.
 */
public interface OnRemoveCallMeAuthorizationCallback {
    void onRemoveCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo);
}
