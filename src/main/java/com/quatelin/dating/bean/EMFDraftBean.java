package com.quatelin.dating.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A mail draft: its text, photo attachments and virtual gift.
 */
public class EMFDraftBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String emfContent;
	public List<EMFDraftAttachmentBean> photoAttachmentList;
	public EMFDraftAttachmentBean virtualGiftItem;
}
