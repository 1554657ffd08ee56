package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSStoreFlowerGiftItem;

/**
 * Passed to RequestJniFlowerGift.GetStoreGiftList; receives the status and an
 * LSStoreFlowerGiftItem array.
 */
public interface OnGetStoreGiftListCallback {
    void onGetStoreGiftList(boolean isSuccess, int errCode, String errMsg, LSStoreFlowerGiftItem[] typeList);
}
