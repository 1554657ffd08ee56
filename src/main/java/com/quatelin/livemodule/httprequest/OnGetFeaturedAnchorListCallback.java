package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HotListItem;

/**
 * Passed to RequestJniLiveShow.GetFeaturedAnchorList; receives the status and a HotListItem array.
 */
public interface OnGetFeaturedAnchorListCallback {
    void onGetFeaturedAnchorList(boolean isSuccess, int errCode, String errMsg, HotListItem[] hotListItem);
}
