package com.quatelin.dating.flowergift.delivery;

import android.view.View;

import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;

/**
 * Description: 给礼记录
 */
public interface OnDeliveryItemEvent2024Listener {
    //点击礼品Icon
    void onGiftClicked(DeliveryFlowerGiftItem deliveryFlowerGiftItem);
    //点击Send Same
    void onSendSame(DeliveryItem deliveryItem, int position);
    //点击问号
    void onSendSameQuestion(View view, int position);
}
