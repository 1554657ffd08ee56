/*
 * Callback that receives the outcome of a video removal: a success flag, an error code and an
 * error message.
 */
package com.quatelin.request;

public interface OnVSRemoveVideoCallback {
    void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg);
}
