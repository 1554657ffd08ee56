/*
 * One stamp package offer: item code, stamp count, original and discount prices kept as strings, a
 * saving note, and whether it is the default choice.
 */
package com.quatelin.livemodule.httprequest.item;

public class PostStampsPriceItem {
	public String itemCode;
	public double postStampsNum;
	public String originalPrice;
	public String discountPrice;
	public String saveDesc;
	public boolean isDefault;

	public PostStampsPriceItem() {

	}

	public PostStampsPriceItem(String itemCode, double postStampsNum, String originalPrice,
			String discountPrice, String saveDesc, boolean isDefault) {
		this.itemCode = itemCode;
		this.postStampsNum = postStampsNum;
		this.originalPrice = originalPrice;
		this.discountPrice = discountPrice;
		this.saveDesc = saveDesc;
		this.isDefault = isDefault;
	}
}
