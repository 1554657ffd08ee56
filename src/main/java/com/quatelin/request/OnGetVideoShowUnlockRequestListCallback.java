package com.quatelin.request;

import com.quatelin.request.item.VSUnlockVideoListItem;

/**
 * Reports success, error code and message, and one VSUnlockVideoListItem holding the unlock
 * requests.
 */
public interface OnGetVideoShowUnlockRequestListCallback {
    void onGetVideoShowUnlockRequestList(boolean isSuccess, String errno, String errmsg, VSUnlockVideoListItem item);
}
