/*
 * Reports success, error code and message along with an int activityTime.
 */
package com.quatelin.livemodule.httprequest;

public interface OnGetActivityTimeCallback {
    void onGetActivityTime(boolean isSuccess, int errCode, String errMsg, int activityTime);
}
