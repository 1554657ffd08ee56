package com.quatelin.request;

/**
 * Reports only success, error code and message, with no payload.
 */
public interface OnRequestCallback {
    void OnRequest(boolean isSuccess, String errno, String errmsg);
}
