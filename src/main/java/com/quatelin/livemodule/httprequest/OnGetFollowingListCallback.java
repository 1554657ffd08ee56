package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.FollowingListItem;

/**
 * Passed to RequestJniLiveShow.GetFollowingLiveList; receives the status and a FollowingListItem
 * array.
 */
public interface OnGetFollowingListCallback {
    void onGetFollowingList(boolean isSuccess, int errCode, String errMsg, FollowingListItem[] items);
}
