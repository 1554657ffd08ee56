package com.quatelin.livemodule.httprequest.item;

/**
 * A type of the store and its gifts
 */
public class LSStoreFlowerGiftItem {
	public String typeId = "";
	public String typeName = "";
	/** Gifts of this type come with a free greeting card */
	public boolean isHasGreeting;
	public LSFlowerGiftBaseInfoItem[] giftList;

	public LSStoreFlowerGiftItem() {

	}

	public LSStoreFlowerGiftItem(String typeId, String typeName, boolean isHasGreeting, LSFlowerGiftBaseInfoItem[] giftList) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.isHasGreeting = isHasGreeting;
		this.giftList = giftList;
	}
}
