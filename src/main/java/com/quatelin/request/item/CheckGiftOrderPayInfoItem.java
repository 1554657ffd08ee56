/*
 * Carries the result of a gift-order payment check: a pay type decoded from an int position and a
 * balance count stored as given.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

//礼物支付方式检测信息
public class CheckGiftOrderPayInfoItem{
	public RequestJniGift.GiftOrderPayType type;// 支付方式
	public int num;// 余额数量
	
	public CheckGiftOrderPayInfoItem() {
		super();
	}
	
	@Override
	public String toString() {
		return "CheckGiftOrderPayInfoItem[type:" + type + " num:" + num
				+ "]";
	}



	public CheckGiftOrderPayInfoItem(int type, int num) {
		super();
		// Any int outside 0 to values().length-1 maps to UNKOWN, so this constructor never leaves
		// type null.
		if (type >= 0
				&& type < RequestJniGift.GiftOrderPayType.values().length) {
			this.type = RequestJniGift.GiftOrderPayType.values()[type];
		} else {
			this.type = RequestJniGift.GiftOrderPayType.UNKOWN;
		}
		this.num = num;
	}
}
