package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.PageRecommendItem;

/**
 * Passed to RequestJniLiveShow.GetPageRecommendAnchorList; receives the status and a
 * PageRecommendItem array.
 */
public interface OnGetPageRecommendAnchorListCallback {
    void onGetPageRecommendAnchorList(boolean isSuccess, int errCode, String errMsg, PageRecommendItem[] list);
}
