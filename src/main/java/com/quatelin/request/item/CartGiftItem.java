/*
 * Holds one gift line of a shopping cart: id, image, name, price strings, points and count. The
 * int-taking constructor turns a raw display-price number into a RequestJniGift.PriceShowType by
 * its enum position. The class is Serializable, so instances can go through Java object
 * serialization.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

import java.io.Serializable;

//购物车礼物信息
public class CartGiftItem implements Serializable{
	/**
	 * If this value changes, instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2908225879155849032L;
	public String giftId;
	public String giftImg;
	public String giftName;
	public String giftPrice;
	public String totalPrice;
	public RequestJniGift.PriceShowType priceShowType;
	public int integral;
	public int totalIntegral;
	public int giftNumber;
	public boolean giveFreeCard;
	
	public CartGiftItem() {
		super();
	}
	
	public String toString() {
		return "CartGiftItem[giftId:" + giftId + " giftImg:" + giftImg
				+ " giftName:" + giftName + " giftPrice:" + giftPrice
				+ " totalPrice:" + totalPrice + " priceShowType:"
				+ priceShowType + " integral:" + integral + " totalIntegral:"
				+ totalIntegral + " giftNumber:" + giftNumber + " giveFreeCard:"
				+ giveFreeCard + "]";
	}



	public CartGiftItem(String giftId, String giftImg,
			String giftName, String giftPrice, String totalPrice,
			int priceShowType, int integral, int totalIntegral,
			int giftNumber, boolean giveFreeCard) {
		super();
		this.giftId = giftId;
		this.giftImg = giftImg;
		this.giftName = giftName;
		this.giftPrice = giftPrice;
		this.totalPrice = totalPrice;
		// The lookup uses enum position, so reordering PriceShowType constants changes what each
		// int means. An out-of-range int, e.g. -1 or values().length, falls back to WEEKDAY
		// instead of throwing ArrayIndexOutOfBoundsException.
		if (priceShowType >= 0
				&& priceShowType < RequestJniGift.PriceShowType.values().length) {
			this.priceShowType = RequestJniGift.PriceShowType.values()[priceShowType];
		} else {
			this.priceShowType = RequestJniGift.PriceShowType.WEEKDAY;
		}
		this.integral = integral;
		this.totalIntegral = totalIntegral;
		this.giftNumber = giftNumber;
		this.giveFreeCard = giveFreeCard;
	}
}
