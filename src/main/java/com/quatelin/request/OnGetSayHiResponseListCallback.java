package com.quatelin.request;

import com.quatelin.request.item.SayHiResponseListItem;

/**
 * Reports success, error code and message, and one SayHiResponseListItem for the responses.
 */
public interface OnGetSayHiResponseListCallback {
    void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem item);
}
