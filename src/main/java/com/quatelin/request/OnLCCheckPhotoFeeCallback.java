package com.quatelin.request;

/**
 * Interface definition for a callback to be invoked when the photo fee check has finished.
 */
public interface OnLCCheckPhotoFeeCallback {
    /**
     * cost comes first, before the result flag, unlike the other callbacks.
     */
    void OnLCCheckPhotoFee(long cost, boolean result, String errno, String errmsg, boolean isHeader);
}
