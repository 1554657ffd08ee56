/*
 * Holds one gift of a gift list, plus fields that say how a list shows it: as a normal row or as a
 * group title. The full constructor decodes the price display choice from an int enum position and
 * marks the entry as a normal row. No constructor sets groupPos or groupCount, so they stay 0
 * until assigned.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

// 礼物信息体
public class FlowerGiftItem  {
	// Type
	public int typeId;
	// 积分
	public int integral;
	public String integralPriceS;
	public String giftId;// 礼物id
	public String giftName;// 新礼物名
	public String giftImg;// 礼物小图
	public String giftWeekdayPrice;// 非周末价
	public String giftDiscountPrice;// 周末折扣价
	public String giftHolidayPrice;// 节假日折扣价
	// 新礼物红色小标志
	public boolean isNew;
	public RequestJniGift.PriceShowType priceShowType;

	/**
	 * The no-arg constructor leaves this null, while the full constructor sets VIEW_ITEM_NORMAL.
	 */
	public FlowerGiftViewType giftViewType;
	/**
	 * No constructor sets this or groupCount. Both stay 0 until assigned.
	 */
	public int groupPos;
	public int groupCount;
	
	
	public FlowerGiftItem() {
		super();
		
	}


	public String toString() {
		return "FlowerGiftItem[typeId:" + typeId + " integral:" + integral
				+ " integralPriceS:" + integralPriceS + " giftId:" + giftId
				+ " giftName:" + giftName + " giftImg:" + giftImg
				+ " giftWeekdayPrice:" + giftWeekdayPrice
				+ " giftDiscountPrice:" + giftDiscountPrice
				+ " giftHolidayPrice:" + giftHolidayPrice + " isNew:" + isNew
				+ " priceShowType:" + priceShowType + "]";
	}
	public FlowerGiftItem(int typeId, int integral, String integralPriceS,
			String giftId, String giftName, String giftImg, String giftWeekdayPrice,
			String giftDiscountPrice, String giftHolidayPrice, boolean isNew,
			int priceShowType) {
		super();
		this.typeId = typeId;
		this.integral = integral;
		this.integralPriceS = integralPriceS;
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftImg = giftImg;
		this.giftWeekdayPrice = giftWeekdayPrice;
		this.giftDiscountPrice = giftDiscountPrice;
		this.giftHolidayPrice = giftHolidayPrice;
		this.isNew = isNew;
		// An int outside 0 to values().length-1, e.g. -1, falls back to WEEKDAY. Otherwise it
		// selects the constant at that position.
		if (priceShowType >= 0
				&& priceShowType < RequestJniGift.PriceShowType.values().length) {
			this.priceShowType = RequestJniGift.PriceShowType.values()[priceShowType];
		} else {
			this.priceShowType = RequestJniGift.PriceShowType.WEEKDAY;
		}
		// Every entry built this way is a normal row. A group-title entry must set giftViewType
		// after construction.
		this.giftViewType = FlowerGiftViewType.VIEW_ITEM_NORMAL;
	}
	/**
	 * The two row kinds an entry can be shown as, chosen per entry through giftViewType.
	 */
	public static enum FlowerGiftViewType{
		VIEW_ITEM_NORMAL,
		VIEW_ITEM_GROUP_TITLE
	}
	
	
}
