/*
 * Reports success, error code and message, and one CallMeListItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallMeListItem;

public interface OnGetCallMeListCallback {
    void onGetCallMeList(boolean isSuccess, String errno, String errmsg, CallMeListItem item);
}
