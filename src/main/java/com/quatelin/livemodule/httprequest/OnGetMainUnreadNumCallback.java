package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;

/**
 * Passed to RequestJniLiveShow.GetMainUnreadNum; receives the status and a MainUnreadNumItem.
 */
public interface OnGetMainUnreadNumCallback {
    void onGetMainUnreadNum(boolean isSuccess, int errCode, String errMsg, MainUnreadNumItem item);
}
