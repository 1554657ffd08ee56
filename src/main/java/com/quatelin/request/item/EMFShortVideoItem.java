/*
 * Mirrors EMFPrivatePhotoItem for video: send id, video id, description and a boolean videoFee
 * flag, each stored unchanged.
 */
package com.quatelin.request.item;

/**
 * A short video attached to an EMF.
 */
public class EMFShortVideoItem {
	public String sendId;
	public String videoId;
	public String videoDesc;
	public boolean videoFee;

	public EMFShortVideoItem() {
	}

	public EMFShortVideoItem(String sendId, String videoId, String videoDesc, boolean videoFee) {
		this.sendId = sendId;
		this.videoId = videoId;
		this.videoDesc = videoDesc;
		this.videoFee = videoFee;
	}
}
