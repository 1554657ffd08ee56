package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

/**
 * Reports status, error code and message, then a totalCount and an LSPremiumVideoInfoItem array.
 */
public interface OnGetInterestedPremiumVideoListCallback {
    void onGetInterestedPremiumVideoList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoInfoItem[] list);
}
