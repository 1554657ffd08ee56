/*
 * Holds one emotion's file name, title, typeId and price as a double; it is Serializable, with
 * serialVersionUID pinned at 1.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class OtherEmotionConfigEmotionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String fileName;
	public String title;
	public String typeId;
	public double price;

	public OtherEmotionConfigEmotionItem() {
	}

	public OtherEmotionConfigEmotionItem(String fileName, String title, String typeId, double price) {
		this.fileName = fileName;
		this.title = title;
		this.typeId = typeId;
		this.price = price;
	}
}
