/*
 * Reports success, error code and message, and one ChatInviteItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.ChatInviteItem;

public interface OnGetChatInviteCallback {
    void onGetChatInvite(boolean isSuccess, String errno, String errmsg, ChatInviteItem item);
}
