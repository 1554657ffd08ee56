/*
 * Reports success, error code and message along with the videoId string.
 */
package com.quatelin.livemodule.httprequest;

public interface OnDeleteInterestedPremiumVideoCallback {
    void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId);
}
