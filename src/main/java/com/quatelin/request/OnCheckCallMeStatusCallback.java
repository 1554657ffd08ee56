/*
 * Reports a CallMe status check's success, error code and message, and a CallMeStatusItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallMeStatusItem;

public interface OnCheckCallMeStatusCallback {
    void onCheckCallMeStatus(boolean isSuccess, String errno, String errmsg, CallMeStatusItem item);
}
