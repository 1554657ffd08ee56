/*
 * A gift's id, image, credit price and GiftType.
 */
package com.quatelin.livemodule.httprequest.item;

public class GiftItem {
	public String id;
	public String middleImgUrl;
	public double credit;
	public GiftType giftType;

	public GiftItem() {

	}

	public GiftItem(String id, String middleImgUrl, double credit, int giftType) {
		this.id = id;
		this.middleImgUrl = middleImgUrl;
		this.credit = credit;
		// giftType is a GiftType ordinal; 2 maps to Celebrate, and out-of-range codes map to
		// Unknown.
		if (giftType >= 0 && giftType < GiftType.values().length) {
			this.giftType = GiftType.values()[giftType];
		} else {
			this.giftType = GiftType.Unknown;
		}
	}

	public enum GiftType {
		Unknown,
		Advanced,
		Celebrate
	}
}
