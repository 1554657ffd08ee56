package com.quatelin.request;

import com.quatelin.request.item.LadyFavoriteItem;

/**
 * Delivers LadyFavoriteItem entries together with the total count, alongside success and error
 * fields.
 */
public interface OnGetFavoriteListCallback {
    void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] list, int totalCount);
}
