package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSDeliveryItem;

/**
 * Passed to RequestJniFlowerGift.GetDeliveryList; receives the status and an LSDeliveryItem array.
 */
public interface OnGetDeliveryListCallback {
    void onGetDeliveryList(boolean isSuccess, int errCode, String errMsg, LSDeliveryItem[] deliveryList);
}
