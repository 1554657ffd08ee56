/*
 * One gift line: id, name, image, price and count; LSDeliveryItem and LSStoreFlowerGiftItem hold
 * arrays of it.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSFlowerGiftBaseInfoItem {
	/**
	 * Text fields default to empty strings for the empty constructor.
	 */
	public String giftId = "";
	public String giftName = "";
	public String giftImg = "";
	public double price;
	public int giftNumber;

	public LSFlowerGiftBaseInfoItem() {

	}

	public LSFlowerGiftBaseInfoItem(String giftId, String giftName, String giftImg, double price, int giftNumber) {
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftImg = giftImg;
		this.price = price;
		this.giftNumber = giftNumber;
	}
}
