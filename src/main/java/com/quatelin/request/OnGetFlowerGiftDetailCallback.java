package com.quatelin.request;

import com.quatelin.request.item.FlowerGiftDetailItem;

/**
 * Reports success, error code and message, and one FlowerGiftDetailItem for a flower gift.
 */
public interface OnGetFlowerGiftDetailCallback {
    void onGetFlowerGiftDetail(boolean isSuccess, String errno, String errmsg, FlowerGiftDetailItem item);
}
