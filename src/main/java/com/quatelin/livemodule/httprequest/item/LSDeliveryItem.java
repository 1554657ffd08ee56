/*
 * Delivery record of one order: number, long orderDate, anchor details, status text and the
 * LSFlowerGiftBaseInfoItem gifts in it.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * A gift order and how far its delivery is
 */
public class LSDeliveryItem {
	/**
	 * Text fields start as empty strings, so the empty constructor yields no null text, though
	 * giftList still starts null.
	 */
	public String orderNumber = "";
	public long orderDate;
	public String anchorId = "";
	public String anchorNickName = "";
	public String anchorAvatar = "";
	public String deliveryStatus = "";
	public LSFlowerGiftBaseInfoItem[] giftList;

	public LSDeliveryItem() {

	}

	/**
	 * Arguments are assigned as given, so a null argument replaces the empty-string default.
	 */
	public LSDeliveryItem(String orderNumber, long orderDate, String anchorId, String anchorNickName, String anchorAvatar,
						  String deliveryStatus, LSFlowerGiftBaseInfoItem[] giftList) {
		this.orderNumber = orderNumber;
		this.orderDate = orderDate;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorAvatar = anchorAvatar;
		this.deliveryStatus = deliveryStatus;
		this.giftList = giftList;
	}
}
