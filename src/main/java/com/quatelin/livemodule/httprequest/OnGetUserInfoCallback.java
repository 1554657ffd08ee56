package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.UserInfoItem;

/**
 * Passed to RequestJniLiveShow.GetUserInfo; receives the status and one UserInfoItem.
 */
public interface OnGetUserInfoCallback {
    void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem item);
}
