/*
 * Reports status, error code and message, then the anchorId and refNo strings.
 */
package com.quatelin.livemodule.httprequest;

public interface OnCheckAddCallMeAuthorizationCallback {
    void onCheckAddCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String anchorId, String refNo);
}
