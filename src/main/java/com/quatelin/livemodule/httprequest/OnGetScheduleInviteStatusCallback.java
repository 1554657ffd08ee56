package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteStatusItem;

/**
 * Reports success, error code and message along with one LSScheduleInviteStatusItem.
 */
public interface OnGetScheduleInviteStatusCallback {
    void onGetScheduleInviteStatus(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteStatusItem item);
}
