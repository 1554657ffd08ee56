/*
 * Reports a my-invites list result: success flag, error code, error message and invite item array.
 */
package com.quatelin.request;

import com.quatelin.livechat.LCMyInviteItem;

/**
 *
 * 获取my invites列表
 */
public interface OnGetMyInvitesListCallback {
    public void onGetMyInvitesList(boolean isSuccess, String errno, String errmsg, LCMyInviteItem[] myInvites);
}
