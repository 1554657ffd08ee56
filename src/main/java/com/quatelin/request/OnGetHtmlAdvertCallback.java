package com.quatelin.request;

import com.quatelin.request.item.AdHtmlAdvert;

/**
 * Reports success, error code and message, and one AdHtmlAdvert.
 */
public interface OnGetHtmlAdvertCallback {
    void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert advert);
}
