package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSProfileItem;

/**
 * Passed to RequestJni.GetMyProfile; receives status, error code, message and an LSProfileItem.
 */
public interface OnGetMyProfileCallback {
    void onGetMyProfile(boolean isSuccess, int errCode, String errMsg, LSProfileItem item);
}
