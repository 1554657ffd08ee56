package com.quatelin.livemodule.httprequest;

/**
 * Gives status, code and message, a requestId, then currentTimeStamp, hasTimeStamp and
 * nextSendTimeStamp ints.
 */
public interface OnRemindeSendPremiumVideoKeyRequestCallback {
    void onRemindeSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String requestId, int currentTimeStamp, int hasTimeStamp, int nextSendTimeStamp);
}
