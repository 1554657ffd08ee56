package com.quatelin.request;

import com.quatelin.request.item.LiveEmotionCategory;

/**
 * Reports success, with an int error code and a message, and the LiveEmotionCategory array.
 */
public interface OnGetLiveEmotionListCallback {
    void OnGetLiveEmotionList(boolean isSuccess, int errCode, String errMsg, LiveEmotionCategory[] categories);
}
