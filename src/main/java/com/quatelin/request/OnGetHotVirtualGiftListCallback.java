package com.quatelin.request;

import com.quatelin.request.item.Gift;

/**
 * Interface definition for a callback to be invoked when
 * getHotGiftList has finished.
 */
public interface OnGetHotVirtualGiftListCallback {
    /**
     * Delivers the gift list and pic_path_join together in a single call.
     */
    void OnGetHotVirtualGiftList(boolean isSuccess, String errno, String errmsg, Gift[] resultList, final String pic_path_join);
}
