package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;

/**
 * Reports success, error code and message together with an LSScheduleInviteItem array.
 */
public interface OnGetScheduleLiveInviteListCallback {
    void onGetScheduleLiveInviteList(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteItem[] list);
}
