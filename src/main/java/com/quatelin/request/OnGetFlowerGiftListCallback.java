package com.quatelin.request;

import com.quatelin.request.item.StoreFlowerGiftItem;

/**
 * Reports success, error code and message, and an array of StoreFlowerGiftItem entries.
 */
public interface OnGetFlowerGiftListCallback {
    void onGetFlowerGiftList(boolean isSuccess, String errno, String errmsg, StoreFlowerGiftItem[] items);
}
