package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;

/**
 * Single-method listener reporting status, error code, message and one LSScheduleInviteDetailItem.
 */
public interface OnGetScheduleLiveInviteDetailCallback {
    void onGetScheduleLiveInviteDetail(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteDetailItem item);
}
