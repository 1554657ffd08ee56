package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSOtherVersionCheckItem;

/**
 * Passed to RequestJni.VersionCheck; receives the status and an LSOtherVersionCheckItem.
 */
public interface OnOtherVersionCheckCallback {
    void onOtherVersionCheck(boolean isSuccess, int errCode, String errMsg, LSOtherVersionCheckItem item);
}
