/*
 * Gives status, error code and message, an LSCallStatusItem, then a trailing errData string.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallStatusItem;

public interface OnGetCallStatusCallback {
    void onGetCallStatus(boolean isSuccess, int errCode, String errMsg, LSCallStatusItem item, String errData);
}
