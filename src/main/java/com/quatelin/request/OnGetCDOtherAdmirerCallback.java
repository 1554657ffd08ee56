/*
 * Reports success, error code and message, and an array of CDOtherAdmirerItem entries.
 */
package com.quatelin.request;

import com.quatelin.request.item.CDOtherAdmirerItem;

public interface OnGetCDOtherAdmirerCallback {
    void onGetCDOtherAdmirer(boolean isSuccess, String errno, String errmsg, CDOtherAdmirerItem[] items);
}
