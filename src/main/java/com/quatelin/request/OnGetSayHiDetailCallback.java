package com.quatelin.request;

import com.quatelin.request.item.SayHiDetailItem;

/**
 * Reports success, error code and message, and one SayHiDetailItem.
 */
public interface OnGetSayHiDetailCallback {
    void onGetSayHiDetail(boolean isSuccess, String errno, String errmsg, SayHiDetailItem item);
}
