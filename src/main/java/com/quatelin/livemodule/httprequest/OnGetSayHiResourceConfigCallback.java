package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;

/**
 * Reports success, error code and message along with one SayHiResourceConfigItem.
 */
public interface OnGetSayHiResourceConfigCallback {
    void onGetSayHiResourceConfig(boolean isSuccess, int errCode, String errMsg, SayHiResourceConfigItem item);
}
