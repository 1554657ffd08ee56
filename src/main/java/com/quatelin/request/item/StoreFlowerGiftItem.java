/*
 * Groups one gift type's metadata with its array of FlowerGiftItem entries. The toString method
 * prints the type fields but leaves out the gift array.
 */
package com.quatelin.request.item;

public class StoreFlowerGiftItem {

	public StoreFlowerGiftItem() {
	}

	public StoreFlowerGiftItem(int _typeId, String _typeName, String _typeLogo,
							   boolean _isBonus, boolean _isGiveFreeCard, FlowerGiftItem[] _giftItems) {
		typeId = _typeId;
		typeName = _typeName;
		typeLogo = _typeLogo;
		isBonus = _isBonus;
		isGiveFreeCard = _isGiveFreeCard;
		giftList = _giftItems;
	}

	public int typeId;    //礼物类型ID
	
	public String typeName;
	public String typeLogo;
	public boolean isBonus;
	public boolean isGiveFreeCard;
	public FlowerGiftItem[] giftList;

	@Override
	public String toString() {
		return "StoreFlowerGiftItem[typeId:"+typeId+" typeName:"+typeName+
				" typeLogo:"+typeLogo+" isBonus:"+isBonus+" isGiveFreeCard:"+isGiveFreeCard+"]";
	}

	/**
	 * Neither constructor sets this field, so it stays false until a caller assigns it.
	 */
	public boolean isBonusAll; //组装用的默认值， 判断是否是全赠送
}
