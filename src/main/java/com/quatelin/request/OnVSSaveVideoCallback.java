/*
 * Callback that receives the outcome of a video save: a success flag, an error code and an error
 * message.
 */
package com.quatelin.request;

public interface OnVSSaveVideoCallback {
    void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg);
}
