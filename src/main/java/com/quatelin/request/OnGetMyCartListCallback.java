package com.quatelin.request;

import com.quatelin.request.item.MyCartItem;

/**
 * Reports success, error code and message, MyCartItem entries and an int count.
 */
public interface OnGetMyCartListCallback {
    void onGetMyCartList(boolean isSuccess, String errno, String errmsg, MyCartItem[] items, int count);
}
