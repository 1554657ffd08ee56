/*
 * Holds a woman's id, name and photo URL for CheckOutItem.womanInfo; the no-arg constructor leaves
 * all three null.
 */
package com.quatelin.request.item;

/**
 * The woman a cart checkout is for.
 */
public class CartWomanInfoItem {
	public String womanId;
	public String womanName;
	public String womanPhotoUrl;

	public CartWomanInfoItem() {
	}

	public CartWomanInfoItem(String womanId, String womanName, String womanPhotoUrl) {
		this.womanId = womanId;
		this.womanName = womanName;
		this.womanPhotoUrl = womanPhotoUrl;
	}
}
