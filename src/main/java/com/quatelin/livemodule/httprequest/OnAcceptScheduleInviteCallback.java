/*
 * Receives success, error code and message, plus confirmedCount and pendingCount ints.
 */
package com.quatelin.livemodule.httprequest;

public interface OnAcceptScheduleInviteCallback {
    void onAcceptScheduleInvite(boolean isSuccess, int errCode, String errMsg, int confirmedCount, int pendingCount);
}
