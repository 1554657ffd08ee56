package com.quatelin.dating.flowergift.delivery;

import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;

/**
 * Description: 给礼记录
 */
public interface OnDeliveryItemEventListener {
    //点击礼品Icon
    void onGiftClicked(DeliveryFlowerGiftItem deliveryFlowerGiftItem);
    //点击状态文本：弹出状态说明
    void onStatusClicked(DeliveryItem deliveryItem);
}
