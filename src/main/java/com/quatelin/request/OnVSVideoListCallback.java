/*
 * Callback for one page of a video list: the status, the paging offsets, the total count and the
 * items.
 */
package com.quatelin.request;

import com.quatelin.request.item.VSVideoListItem;

public interface OnVSVideoListCallback {
    void OnVSVideoList(boolean isSuccess, String errno, String errmsg, int nextStart, int currentStart, int totalCount, VSVideoListItem[] items);
}
