package com.quatelin.request;

import com.quatelin.request.item.ProfileItem;

/**
 * Reports success, error code and message, and the user's ProfileItem.
 */
public interface OnGetMyProfileCallback {
    void OnGetMyProfile(boolean isSuccess, String errno, String errmsg, ProfileItem item);
}
