/*
 * Reports success, error code and message along with an int state.
 */
package com.quatelin.livemodule.httprequest;

public interface OnDeclinedScheduleInviteCallback {
    void onDeclinedScheduleInvite(boolean isSuccess, int errCode, String errMsg, int state);
}
