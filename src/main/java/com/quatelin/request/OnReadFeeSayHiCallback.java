package com.quatelin.request;

import com.quatelin.request.item.SayHiReadFeeItem;

/**
 * Reports success, error code and message, and one SayHiReadFeeItem.
 */
public interface OnReadFeeSayHiCallback {
    void onReadFeeSayHi(boolean isSuccess, String errno, String errmsg, SayHiReadFeeItem item);
}
