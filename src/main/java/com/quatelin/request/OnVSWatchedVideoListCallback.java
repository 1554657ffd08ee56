/*
 * Callback for one page of a watched-video list: the status, the paging offsets, the totals, a
 * user count and the items.
 */
package com.quatelin.request;

import com.quatelin.request.item.VSWatchedVideoListItem;

public interface OnVSWatchedVideoListCallback {
    void OnVSWatchedVideoList(boolean isSuccess, String errno, String errmsg, int nextStart, int total, int userCount, VSWatchedVideoListItem[] items);
}
