package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterDetailItem;

/**
 * Reports success, error code and message along with one LetterDetailItem.
 */
public interface OnGetLetterDetailCallback {
    void onGetLetterDetail(boolean isSuccess, int errCode, String errMsg, LetterDetailItem item);
}
