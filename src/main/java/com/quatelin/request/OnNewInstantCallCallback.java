package com.quatelin.request;

import com.quatelin.request.item.CallInstantItem;

/**
 * Reports success, error code and message, and one CallInstantItem.
 */
public interface OnNewInstantCallCallback {
    void onNewInstantCall(boolean isSuccess, String errno, String errmsg, CallInstantItem item);
}
