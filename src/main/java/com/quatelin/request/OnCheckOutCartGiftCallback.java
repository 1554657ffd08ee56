/*
 * Reports a cart checkout's success, error code and message, and a CheckOutItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.CheckOutItem;

public interface OnCheckOutCartGiftCallback {
    void onCheckOutCartGift(boolean isSuccess, String errno, String errmsg, CheckOutItem checkOutItem);
}
