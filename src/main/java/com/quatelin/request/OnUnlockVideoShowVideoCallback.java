package com.quatelin.request;

import com.quatelin.request.item.VSUnlockOrBuyVideoItem;

/**
 * Reports success, error code and message, and the VSUnlockOrBuyVideoItem for an unlock.
 */
public interface OnUnlockVideoShowVideoCallback {
    void onUnlockVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item);
}
