package com.quatelin.request.item;

/**
 * Special offer discount of a cart checkout.
 */
public class CartSpecialOfferItem {
	public String specialPrice;

	public CartSpecialOfferItem() {
	}

	public CartSpecialOfferItem(String specialPrice) {
		this.specialPrice = specialPrice;
	}
}
