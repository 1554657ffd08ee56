package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;

/**
 * Reports status, error code and message, then a totalCount and an LSScheduledCallItem array.
 */
public interface OnGetScheduledCallListCallback {
    void onGetScheduledCallList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSScheduledCallItem[] items);
}
