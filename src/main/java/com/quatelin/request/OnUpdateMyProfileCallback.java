package com.quatelin.request;

/**
 * Reports a profile update's success, error code and message, and an isReview flag.
 */
public interface OnUpdateMyProfileCallback {
    void OnUpdateMyProfile(boolean isSuccess, String errno, String errmsg, boolean isReview);
}
