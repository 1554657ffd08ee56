package com.quatelin.livemodule.httprequest;

/**
 * Passed to RequestJni.UpdateProfile; receives the status and a boolean isModify.
 */
public interface OnUpdateMyProfileCallback {
    void onUpdateMyProfile(boolean isSuccess, int errCode, String errMsg, boolean isModify);
}
