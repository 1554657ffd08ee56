/*
 * Reports gift order creation: success, error code and message, and order info as a string.
 */
package com.quatelin.request;

public interface OnCreateGiftOrderCallback {
    void onCreateGiftOrder(boolean isSuccess, String errno, String errmsg, String orderInfo);
}
