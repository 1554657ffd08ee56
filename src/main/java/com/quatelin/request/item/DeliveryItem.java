/*
 * Holds one delivery order: its number, date and status title as strings, the receiving woman's
 * id, name and photo, and the gifts in it.
 */
package com.quatelin.request.item;

public class DeliveryItem {
	public String orderNumber;
	public String orderDate;
	public String statusTitle;
	public String womanId;
	public String womanName;
	public String womanPhotoUrl;
	/**
	 * Stored as passed in; the no-arg constructor leaves it null.
	 */
	public DeliveryFlowerGiftItem[] giftList;

	public DeliveryItem() {
	}

	public DeliveryItem(String orderNumber, String orderDate, String statusTitle, String womanId,
			String womanName, String womanPhotoUrl, DeliveryFlowerGiftItem[] giftList) {
		this.orderNumber = orderNumber;
		this.orderDate = orderDate;
		this.statusTitle = statusTitle;
		this.womanId = womanId;
		this.womanName = womanName;
		this.womanPhotoUrl = womanPhotoUrl;
		this.giftList = giftList;
	}
}
