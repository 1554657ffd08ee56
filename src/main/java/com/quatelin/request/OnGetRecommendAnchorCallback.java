package com.quatelin.request;

import com.quatelin.request.item.BubblingRecommendAnchorItem;

/**
 * Reports success, with an int error code and a message, and one BubblingRecommendAnchorItem.
 */
public interface OnGetRecommendAnchorCallback {
    void OnGetRecommendAnchor(boolean isSuccess, int errCode, String errMsg, BubblingRecommendAnchorItem anchorItem);
}
