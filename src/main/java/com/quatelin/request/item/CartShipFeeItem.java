package com.quatelin.request.item;

/**
 * Shipping fee of a cart checkout.
 */
public class CartShipFeeItem {
	public String shipFeeTotalPrice;

	public CartShipFeeItem() {
	}

	public CartShipFeeItem(String shipFeeTotalPrice) {
		this.shipFeeTotalPrice = shipFeeTotalPrice;
	}
}
