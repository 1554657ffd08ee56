package com.quatelin.livemodule.httprequest.item;

public class LSFlowerGiftBaseInfoItem {

	public LSFlowerGiftBaseInfoItem() {

	}

}
