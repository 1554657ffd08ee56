/*
 * Holds one icon's id, title, typeId string and price as a double, all stored unchanged.
 */
package com.quatelin.request.item;

public class MagicIconItem {
	public String id;
	public String title;
	public String typeId;
	public double price;

	public MagicIconItem() {
	}

	public MagicIconItem(String id, String title, String typeId, double price) {
		this.id = id;
		this.title = title;
		this.typeId = typeId;
		this.price = price;
	}
}
