/*
 * Reports success, error code and message, and an array of CDOtherOnlineItem entries.
 */
package com.quatelin.request;

import com.quatelin.request.item.CDOtherOnlineItem;

public interface OnGetCDOtherOnlineCallback {
    void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] items);
}
