package com.quatelin.request;

import com.quatelin.request.item.LadyHomeRecommendItem;

/**
 * Delivers LadyHomeRecommendItem entries with an item count, plus success, error code and message.
 */
public interface OnGetLadyHomeRecommendCallback {
    void OnGetLadyHomeRecommend(boolean isSuccess, String errno, String errmsg, int itemcount, LadyHomeRecommendItem[] recommends);
}
