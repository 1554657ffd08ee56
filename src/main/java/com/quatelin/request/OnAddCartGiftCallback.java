/*
 * Reports a cart add's success, error code and message, and an int count.
 */
package com.quatelin.request;

public interface OnAddCartGiftCallback {
    void onAddCartGift(boolean isSuccess, String errno, String errmsg, int num);
}
