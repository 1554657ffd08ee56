/*
 * Pairs a background id with its URL; one element of SayHiTempateItem's image list.
 */
package com.quatelin.request.item;

public class SayHiImgTempateItem {
	public String bgId;
	public String bgUrl;

	public SayHiImgTempateItem() {
	}

	public SayHiImgTempateItem(String bgId, String bgUrl) {
		this.bgId = bgId;
		this.bgUrl = bgUrl;
	}
}
