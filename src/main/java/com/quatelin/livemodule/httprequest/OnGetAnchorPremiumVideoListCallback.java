/*
 * Reports success, error code and message together with an LSPremiumVideoInfoItem array.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

public interface OnGetAnchorPremiumVideoListCallback {
    void onGetAnchorPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] list);
}
