package com.quatelin.request;

/**
 * Reports success, error code and message, and the response as a raw byte array.
 */
public interface OnRequestOriginalCallback {
    void OnRequestData(boolean isSuccess, String errno, String errmsg, byte[] data);
}
