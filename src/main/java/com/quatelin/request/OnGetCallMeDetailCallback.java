/*
 * Reports success, error code and message, and one CallMeDetailItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallMeDetailItem;

public interface OnGetCallMeDetailCallback {
    void onGetCallMeDetail(boolean isSuccess, String errno, String errmsg, CallMeDetailItem item);
}
