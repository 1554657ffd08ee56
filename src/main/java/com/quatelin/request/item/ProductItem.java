/*
 * Holds one product's id, name and price, with the price kept as a string.
 */
package com.quatelin.request.item;

public class ProductItem {
	public String productId;
	public String productName;
	public String productPrice;

	public ProductItem() {
	}

	public ProductItem(String productId, String productName, String productPrice) {
		this.productId = productId;
		this.productName = productName;
		this.productPrice = productPrice;
	}
}
