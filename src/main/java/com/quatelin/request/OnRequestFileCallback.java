package com.quatelin.request;

/**
 * Reports a file result: request id, success, error code and message, and a file path.
 */
public interface OnRequestFileCallback {
    void OnRequestFile(long requestId, boolean isSuccess, String errno, String errmsg, String filePath);
}
