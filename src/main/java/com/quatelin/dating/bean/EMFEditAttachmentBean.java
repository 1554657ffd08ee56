package com.quatelin.dating.bean;

import android.net.Uri;

/**
 * One cell of the mail editor's attachment grid: the add button or an attachment.
 */
public class EMFEditAttachmentBean {

	public enum ViewType {
		addBtn,
		attach
	}

	public enum AttachType {
		NORAML_PICTURE,
		VIRTUAL_GIFT
	}

	public enum PhotoUploadStatus {
		UPLOADING,
		UPLOAD_SUCCESS,
		UPLOAD_FAILED,
		DELETING
	}

	public ViewType mViewType = ViewType.attach;
	public AttachType mAttachType = AttachType.NORAML_PICTURE;
	public PhotoUploadStatus mPhotoUploadStatus;
	public String mId;
	public String mPhotoLocalUrl;
	public Uri photoURI;
}
