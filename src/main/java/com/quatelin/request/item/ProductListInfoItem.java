/*
 * Wraps an array of ProductItem together with one description string.
 */
package com.quatelin.request.item;

public class ProductListInfoItem {
	public ProductItem[] productList;
	public String desc;

	public ProductListInfoItem() {
	}

	public ProductListInfoItem(ProductItem[] productList, String desc) {
		this.productList = productList;
		this.desc = desc;
	}
}
