package com.quatelin.livemodule.httprequest;

/***
 * Live module: the flower and gift store of a broadcaster
 *
 */
public class RequestJniFlowerGift {

	/**
	 * Gets the gifts that can be sent to an anchor, by type
	 * @param anchorId
	 * @param callback
	 * @return
	 */
	public static native long GetStoreGiftList(String anchorId, OnGetStoreGiftListCallback callback);

	/**
	 * Adds one of a gift for an anchor to the cart
	 * @param anchorId
	 * @param giftId
	 * @param callback
	 * @return
	 */
	public static native long AddCartGift(String anchorId, String giftId, OnRequestCallback callback);

	/**
	 * Gets the member's gift orders and how far their delivery is
	 * @param callback
	 * @return
	 */
	public static native long GetDeliveryList(OnGetDeliveryListCallback callback);
}
