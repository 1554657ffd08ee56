package com.quatelin.livemodule.httprequest;

/**
 * Gives status, error code and message, then emfId and accessKey strings.
 */
public interface OnUnlockPremiumVideoCallback {
    void onUnlockPremiumVideo(boolean isSuccess, int errCode, String errMsg, String emfId, String accessKey);
}
