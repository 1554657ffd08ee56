package com.quatelin.livemodule.liveshow.liveroom.gift;

import com.quatelin.livemodule.httprequest.item.SendableGiftItem;

/**
 * Gifts the room may send, as given by whoever shows the gift list
 */
public interface GiftDataSource {

    /**
     * @return the sendable entry of the gift, null when the gift has none
     */
    SendableGiftItem getSendableGiftItem(String giftId);
}
