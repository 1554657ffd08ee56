package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LoiDetailItem;

/**
 * Reports success, error code and message along with one LoiDetailItem.
 */
public interface OnGetLoiDetailCallback {
    void onGetLoiDetail(boolean isSuccess, int errCode, String errMsg, LoiDetailItem item);
}
