package com.quatelin.request;

import com.quatelin.request.item.OtherGetCountItem;

/**
 * Reports success, error code and message, and one OtherGetCountItem.
 */
public interface OnOtherGetCountCallback {
    void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item);
}
