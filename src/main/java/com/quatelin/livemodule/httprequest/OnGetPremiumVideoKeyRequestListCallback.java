package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;

/**
 * Reports status, error code and message, then a totalCount placed before the
 * LSPremiumVideoAccessKeyItem array.
 */
public interface OnGetPremiumVideoKeyRequestListCallback {
    void onGetPremiumVideoKeyRequestList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoAccessKeyItem[] itemList);
}
