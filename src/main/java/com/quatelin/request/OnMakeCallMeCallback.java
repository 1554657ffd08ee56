package com.quatelin.request;

import com.quatelin.request.item.CallMakeErrDataItem;

/**
 * Reports success, error code and message, with error data in a CallMakeErrDataItem.
 */
public interface OnMakeCallMeCallback {
    void onMakeCallMe(boolean isSuccess, String errno, String errmsg, CallMakeErrDataItem errData);
}
