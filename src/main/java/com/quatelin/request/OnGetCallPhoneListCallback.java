/*
 * Reports success, error code and message, and an array of CallPhoneItem entries.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallPhoneItem;

public interface OnGetCallPhoneListCallback {
    void onGetCallPhoneList(boolean isSuccess, String errno, String errmsg, CallPhoneItem[] items);
}
