package com.quatelin.livemodule.httprequest;

/**
 * Passed to RequestJniAnchorDetail.GetInterestList; receives the status and a String array.
 */
public interface OnGetInterestListCallback {
    void onGetInterestList(boolean isSuccess, int errCode, String errMsg, String[] interestList);
}
