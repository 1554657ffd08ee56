package com.quatelin.request;

/**
 * Reports success, error code and message, a notice URL and an autoPop flag.
 */
public interface OnPopNoticeAdvertCallback {
    void OnPopNoticeAdvert(boolean isSuccess, String errno, String errmsg, String url, boolean autoPop);
}
