/*
 * Holds one cart entry: the woman's id, name and photo as flat fields, plus her CartItemInfo,
 * whereas CheckOutItem nests the woman in a CartWomanInfoItem.
 */
package com.quatelin.request.item;

public class MyCartItem {
	public String womanId;
	public String womanName;
	public String womanPhotoUrl;
	public CartItemInfo cartItemInfo;

	public MyCartItem() {
	}

	public MyCartItem(String womanId, String womanName, String womanPhotoUrl,
			CartItemInfo cartItemInfo) {
		this.womanId = womanId;
		this.womanName = womanName;
		this.womanPhotoUrl = womanPhotoUrl;
		this.cartItemInfo = cartItemInfo;
	}
}
