package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPhoneItem;

/**
 * Reports success, error code and message together with an LSPhoneItem array.
 */
public interface OnGetPhoneListCallback {
    void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] phoneList);
}
