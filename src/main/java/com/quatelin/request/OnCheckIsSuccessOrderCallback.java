/*
 * Reports an order check's success, error code and message, and the CheckGiftOrderPayInfoItem
 * payment details.
 */
package com.quatelin.request;

import com.quatelin.request.item.CheckGiftOrderPayInfoItem;

public interface OnCheckIsSuccessOrderCallback {
    void onCheckIsSuccessOrder(boolean isSuccess, String errno, String errmsg, CheckGiftOrderPayInfoItem payInfoItem);
}
