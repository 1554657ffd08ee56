package com.quatelin.request;

import com.quatelin.request.item.LadySmartMatchesItem;

/**
 * Reports success, error code and message, and an array of LadySmartMatchesItem entries.
 */
public interface OnGetSmartMatchesCallback {
    void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] items);
}
