package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;

/**
 * Gives the status and a LetterOrLoiListItem array, the same item type OnGetLetterBoxListCallback
 * uses.
 */
public interface OnGetLoiListCallback {
    void onGetLoiList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] items);
}
