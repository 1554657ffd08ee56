package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;

/**
 * Reports success, error code and message together with an LSScheduleDurationItem array.
 */
public interface OnGetScheduleDurationListCallback {
    void onGetScheduleDurationList(boolean isSuccess, int errCode, String errMsg, LSScheduleDurationItem[] list);
}
