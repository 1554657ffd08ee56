/*
 * Holds one private photo attached to a message: send id, photo id, description, and a boolean
 * photoFee flag.
 */
package com.quatelin.request.item;

public class EMFPrivatePhotoItem {
	public String sendId;
	public String photoId;
	public String photoDesc;
	public boolean photoFee;

	public EMFPrivatePhotoItem() {
	}

	public EMFPrivatePhotoItem(String sendId, String photoId, String photoDesc, boolean photoFee) {
		this.sendId = sendId;
		this.photoId = photoId;
		this.photoDesc = photoDesc;
		this.photoFee = photoFee;
	}
}
