package com.quatelin.request;

import com.quatelin.request.item.OrderPreCheckItem;

/**
 * Reports success, error code and message, and one OrderPreCheckItem.
 */
public interface OnOrderPreCheckCallback {
    void onOrderPreCheck(boolean isSuccess, String errno, String errmsg, OrderPreCheckItem item);
}
