/*
 * Reports whether a say-hi can be sent: success, error code and message, and a SayHiSendInfoItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.SayHiSendInfoItem;

public interface OnCheckSayHiCanSendCallback {
    void onCheckSayHiCanSend(boolean isSuccess, String errno, String errmsg, SayHiSendInfoItem item);
}
