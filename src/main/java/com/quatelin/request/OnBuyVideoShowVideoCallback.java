/*
 * Reports a video purchase's success, error code and message, and a VSUnlockOrBuyVideoItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.VSUnlockOrBuyVideoItem;

public interface OnBuyVideoShowVideoCallback {
    void onBuyVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item);
}
