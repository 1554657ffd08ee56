package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ContactItem;

/**
 * Passed to RequestJniLiveShow.GetMyContactList; here totalCount follows the ContactItem array.
 */
public interface OnGetMyContactListCallback {
    void onGetMyContactList(boolean isSuccess, int errCode, String errMsg, ContactItem[] items, int totalCount);
}
