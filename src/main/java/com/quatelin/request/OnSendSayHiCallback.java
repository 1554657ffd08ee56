package com.quatelin.request;

import com.quatelin.request.item.SayHiSendInfoItem;

/**
 * Reports a say-hi send's success, error code and message, and a SayHiSendInfoItem.
 */
public interface OnSendSayHiCallback {
    void onSendSayHi(boolean isSuccess, String errno, String errmsg, SayHiSendInfoItem item);
}
