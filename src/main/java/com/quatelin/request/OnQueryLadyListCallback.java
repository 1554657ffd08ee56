package com.quatelin.request;

import com.quatelin.request.item.Lady;

/**
 * Reports success, error code and message, Lady entries and a total count.
 */
public interface OnQueryLadyListCallback {
    void OnQueryLadyList(boolean isSuccess, String errno, String errmsg, Lady[] ladies, int totalCount);
}
