package com.quatelin.request;

import com.quatelin.request.item.VSVideoTypeItem;

/**
 * Reports success, error code and message, and an array of VSVideoTypeItem types.
 */
public interface OnGetVideoShowTypeListCallback {
    void onGetVideoShowTypeList(boolean isSuccess, String errno, String errmsg, VSVideoTypeItem[] items);
}
