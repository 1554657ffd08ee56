package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;

/**
 * Reports success, error code and message together with a LetterOrLoiListItem array.
 */
public interface OnGetLetterBoxListCallback {
    void onGetLetterBoxList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] items);
}
