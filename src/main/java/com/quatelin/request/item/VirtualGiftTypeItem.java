package com.quatelin.request.item;

public class VirtualGiftTypeItem {
	public String typeId;
	public boolean isBirthDay;		// set by the app

	public VirtualGiftTypeItem() {
	}

	public VirtualGiftTypeItem(String typeId) {
		this.typeId = typeId;
	}
}
