/*
 * Groups a checkout summary: the woman as a CartWomanInfoItem, the cart contents, a total
 * quantity, and the total price kept as a string rather than a number.
 */
package com.quatelin.request.item;

public class CheckOutItem {
	public CartWomanInfoItem womanInfo;
	public CartItemInfo itemInfo;
	public int totalQuantity;
	public String totalGiftPrice;

	public CheckOutItem() {
	}

	public CheckOutItem(CartWomanInfoItem womanInfo, CartItemInfo itemInfo, int totalQuantity,
			String totalGiftPrice) {
		this.womanInfo = womanInfo;
		this.itemInfo = itemInfo;
		this.totalQuantity = totalQuantity;
		this.totalGiftPrice = totalGiftPrice;
	}
}
