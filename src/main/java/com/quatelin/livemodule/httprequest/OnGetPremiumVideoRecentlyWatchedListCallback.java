package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;

/**
 * Reports status, error code and message, then a totalCount placed before the
 * LSPremiumVideoRecentlyWatchedItem array.
 */
public interface OnGetPremiumVideoRecentlyWatchedListCallback {
    void onGetPremiumVideoRecentlyWatchedList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoRecentlyWatchedItem[] itemList);
}
