package com.quatelin.request;

import com.quatelin.request.item.SayHiListItem;

/**
 * Reports success, error code and message, and one SayHiListItem.
 */
public interface OnGetSayHiListCallback {
    void onGetSayHiList(boolean isSuccess, String errno, String errmsg, SayHiListItem item);
}
