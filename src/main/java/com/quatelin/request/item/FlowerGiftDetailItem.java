/*
 * Holds the detail view of one gift: id, name, picture, points, a weekday, weekend and holiday
 * price string, a new flag, a description and which price to show. The constructor decodes the
 * display choice from an int enum position. It carries the same price fields as FlowerGiftItem and
 * adds a description, but has none of that class's list-layout fields.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

//礼物详情信息
public class FlowerGiftDetailItem{
	public int integral;
	public String integralPriceS;
	public String giftId;// 礼物id
	public String giftName;// 新礼物名
	public String giftPicUrl;// 礼物小图
	public String giftWeekdayPrice;// 非周末价
	public String giftDiscountPrice;// 周末折扣价
	public String giftHolidayPrice;// 节假日折扣价
	// 新礼物红色小标志
	public boolean isNew;
	public RequestJniGift.PriceShowType priceShowType;
	public String giftDescription;				// 礼物描述
	
	public FlowerGiftDetailItem() {
		super();
	}
	@Override
	public String toString() {
		return "FlowerGiftDetailItem[ integral:" + integral
				+ " integralPriceS:" + integralPriceS + " giftId:" + giftId
				+ " giftName:" + giftName + " giftPicUrl:" + giftPicUrl
				+ " giftWeekdayPrice:" + giftWeekdayPrice
				+ " giftDiscountPrice:" + giftDiscountPrice
				+ " giftHolidayPrice:" + giftHolidayPrice + " isNew:" + isNew
				+ " priceShowType:" + priceShowType + " giftDescription:"
				+ giftDescription + "]";
	}
	public FlowerGiftDetailItem(int integral, String integralPriceS,
			String giftId, String giftName, String giftPicUrl,
			String giftWeekdayPrice, String giftDiscountPrice,
			String giftHolidayPrice, boolean isNew, int priceShowType, String giftDescription) {
		super();
		this.integral = integral;
		this.integralPriceS = integralPriceS;
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftPicUrl = giftPicUrl;
		this.giftWeekdayPrice = giftWeekdayPrice;
		this.giftDiscountPrice = giftDiscountPrice;
		this.giftHolidayPrice = giftHolidayPrice;
		this.isNew = isNew;
		// The int picks the PriceShowType constant at that position, so 0 gives the first
		// constant. Out-of-range ints such as -1 fall back to WEEKDAY, which keeps the field
		// non-null. Reordering the enum changes what each int selects.
		if (priceShowType >= 0
				&& priceShowType < RequestJniGift.PriceShowType.values().length) {
			this.priceShowType = RequestJniGift.PriceShowType.values()[priceShowType];
		} else {
			this.priceShowType = RequestJniGift.PriceShowType.WEEKDAY;
		}
		this.giftDescription = giftDescription;
	}
}
