package com.quatelin.request;

import com.quatelin.request.item.VSVideoListItem;

/**
 * Reports success, error code and message, and an array of recommended VSVideoListItem entries.
 */
public interface OnRecommendVideoShowVideoListCallback {
    void onRecommendVideoShowVideoList(boolean isSuccess, String errno, String errmsg, VSVideoListItem[] list);
}
