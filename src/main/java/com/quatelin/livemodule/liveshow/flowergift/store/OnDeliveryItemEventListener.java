/*
 * Callbacks a delivery list item raises when its status, anchor or gift is tapped.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;

public interface OnDeliveryItemEventListener {

    void onStatusClicked();

    void onAnchorClicked(String anchorId);

    void onGiftClicked(LSFlowerGiftBaseInfoItem flowerGiftBaseInfoItem);
}
