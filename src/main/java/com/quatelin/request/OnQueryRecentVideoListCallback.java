package com.quatelin.request;

import com.quatelin.request.item.LCVideoItem;

/**
 * Reports success, error code and message, and an array of LCVideoItem entries.
 */
public interface OnQueryRecentVideoListCallback {
    void OnQueryRecentVideoList(boolean isSuccess, String errno, String errmsg, LCVideoItem[] items);
}
