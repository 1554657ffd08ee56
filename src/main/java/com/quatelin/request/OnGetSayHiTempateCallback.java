package com.quatelin.request;

import com.quatelin.request.item.SayHiTempateItem;

/**
 * Reports success, error code and message, and one SayHiTempateItem.
 */
public interface OnGetSayHiTempateCallback {
    void onGetSayHiTempate(boolean isSuccess, String errno, String errmsg, SayHiTempateItem item);
}
