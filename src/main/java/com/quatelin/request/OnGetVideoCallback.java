package com.quatelin.request;

/**
 * Reports a video URL with its request id, success, error code and message.
 */
public interface OnGetVideoCallback {
    void OnLCGetVideo(long requestId, boolean isSuccess, String errno, String errmsg, String videoUrl);
}
