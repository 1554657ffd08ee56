package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

/**
 * Reports success, error code and message together with an LSPremiumVideoInfoItem array.
 */
public interface OnRecommendPremiumVideoListCallback {
    void onRecommendPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] list);
}
