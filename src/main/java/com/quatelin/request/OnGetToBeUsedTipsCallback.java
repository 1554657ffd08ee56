package com.quatelin.request;

import com.quatelin.request.item.AdHtmlAdvert;

/**
 * Reports success, error code and message, with the tips carried as an AdHtmlAdvert.
 */
public interface OnGetToBeUsedTipsCallback {
    void OnGetToBeUsedTips(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert item);
}
