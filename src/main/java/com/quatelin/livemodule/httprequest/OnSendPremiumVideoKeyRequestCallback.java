package com.quatelin.livemodule.httprequest;

/**
 * Gives status, error code and message, then emfId and requestId strings.
 */
public interface OnSendPremiumVideoKeyRequestCallback {
    void onSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String emfId, String requestId);
}
