package com.quatelin.request;

/**
 * Reports success, error code and message, and a website URL string.
 */
public interface OnGetWebsiteUrlTokenCallback {
    void OnGetWebsiteUrlToken(boolean isSuccess, String errno, String errmsg, String url);
}
