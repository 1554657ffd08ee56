package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoDetailItem;

/**
 * Reports success, error code and message along with one LSPremiumVideoDetailItem.
 */
public interface OnGetPremiumVideoDetailCallback {
    void onGetPremiumVideoDetail(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoDetailItem item);
}
