/*
 * Holds a gift type id and title; isBirthDay is not set by the constructor and starts false.
 */
package com.quatelin.request.item;

public class VirtualGiftTypeItem {
	public String typeId;
	public String typeTitle;
	public boolean isBirthDay;		// set by the app

	public VirtualGiftTypeItem() {
	}

	public VirtualGiftTypeItem(String typeId, String typeTitle) {
		this.typeId = typeId;
		this.typeTitle = typeTitle;
	}
}
