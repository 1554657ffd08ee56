package com.quatelin.request;

import com.quatelin.request.item.VSVideoInfoItem;

/**
 * Reports success, error code and message, and one VSVideoInfoItem for the video.
 */
public interface OnGetVideoShowVideoInfoCallback {
    void onGetVideoShowVideoInfo(boolean isSuccess, String errno, String errmsg, VSVideoInfoItem item);
}
