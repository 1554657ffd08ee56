package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;

/**
 * Reports success, error code and message along with one LSScheduledCallDetailItem.
 */
public interface OnGetScheduledCallDetailCallback {
    void onGetScheduledCallDetail(boolean isSuccess, int errCode, String errMsg, LSScheduledCallDetailItem item);
}
