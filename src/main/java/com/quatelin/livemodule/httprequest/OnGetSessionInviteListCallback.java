package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;

/**
 * Reports success, error code and message together with an LSScheduleSessionItem array.
 */
public interface OnGetSessionInviteListCallback {
    void onGetSessionInviteList(boolean isSuccess, int errCode, String errMsg, LSScheduleSessionItem[] list);
}
