package com.quatelin.livechat;

import java.io.Serializable;

/**
 * A private photo message. The fuzzy file is shown until the photo is paid for (charge).
 */
public class LCPhotoItem implements Serializable {

	private static final long serialVersionUID = -3532183474911853020L;

	public enum PhotoStatus {
		Default,
		Processing,	// 请求中
		Finish		// 已完成
	}

	public String photoId = "";
	public String sendId = "";
	public String photoDesc = "";
	public boolean charge;
	public String srcFilePath = "";
	public String showSrcFilePath = "";
	public String showFuzzyFilePath = "";
	public PhotoStatus statusType = PhotoStatus.Default;

	public LCPhotoItem(String photoId, String sendId, String photoDesc, String srcFilePath, boolean charge) {
		this.photoId = photoId;
		this.sendId = sendId;
		this.photoDesc = photoDesc;
		this.srcFilePath = srcFilePath;
		this.charge = charge;
	}
}
