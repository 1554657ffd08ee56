/*
 * Passed to RequestJniAnchorDetail.GetAnchorAlbumList; receives the status, a totalCount and an
 * AnchorAlbumItem array.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public interface OnGetAnchorAlbumListCallback {
    void onGetAnchorAlbumList(boolean isSuccess, int errCode, String errMsg, int totalCount, AnchorAlbumItem[] albumList);
}
