package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;

/**
 * Passed to RequestJniLiveShow.GetHangoutFriends; receives the status and a HangoutAnchorInfoItem
 * array named audienceList.
 */
public interface OnGetHangoutFriendsCallback {
    void onGetHangoutFriends(boolean isSuccess, int errCode, String errMsg, HangoutAnchorInfoItem[] audienceList);
}
