package com.quatelin.request;

/**
 * Interface definition for a callback to be invoked when
 * addBatchCartGift has finished.
 */
public interface OnAddBatchCartGiftCallback {
    /**
     * Reports the batch cart result; failsCount comes with the success flag.
     */
    void onAddBatchCartGift(boolean isSuccess, String errno, String errmsg, int failsCount);
}
