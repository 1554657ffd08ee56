package com.quatelin.dating.bean;

import java.io.Serializable;

/**
 * A draft attachment: uploaded id and photo path (or gift image url).
 */
public class EMFDraftAttachmentBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String attachmentId;
	public String attachmentPhotoUrl;

	public EMFDraftAttachmentBean(String attachmentId, String attachmentPhotoUrl) {
		this.attachmentId = attachmentId;
		this.attachmentPhotoUrl = attachmentPhotoUrl;
	}
}
