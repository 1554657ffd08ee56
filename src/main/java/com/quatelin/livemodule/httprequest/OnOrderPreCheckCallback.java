package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSOrderPreCheckItem;

/**
 * Reports success, error code and message along with one LSOrderPreCheckItem.
 */
public interface OnOrderPreCheckCallback {
    void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem item);
}
