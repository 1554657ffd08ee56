package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;

/**
 * Gives status, error code and message, an LSSendScheduleInviteItem and an int sendIndex.
 */
public interface OnSendScheduleInviteCallback {
    void onSendScheduleInvite(boolean isSuccess, int errCode, String errMsg, LSSendScheduleInviteItem invite, int sendIndex);
}
