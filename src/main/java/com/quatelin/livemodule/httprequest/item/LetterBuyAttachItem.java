/*
 * A bought letter attachment: the emf id and resource id it belongs to, plus its original image
 * and video URLs.
 */
package com.quatelin.livemodule.httprequest.item;

public class LetterBuyAttachItem {
	public String emfId;
	public String resourceId;
	public String originImg;
	public String videoUrl;

	public LetterBuyAttachItem() {

	}

	public LetterBuyAttachItem(String emfId, String resourceId, String originImg, String videoUrl) {
		this.emfId = emfId;
		this.resourceId = resourceId;
		this.originImg = originImg;
		this.videoUrl = videoUrl;
	}
}
