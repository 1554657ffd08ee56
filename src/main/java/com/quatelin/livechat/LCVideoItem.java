/*
 * Holds a video message's ids, description, two preview image paths, remote URL and local file
 * path, plus its paid, feeding and download-error state. init sets everything except
 * isVideoFeeding and downloadErrType.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

import java.io.Serializable;

/**
 * A private video message. charget is set once the video is paid for.
 */
public class LCVideoItem implements Serializable {

	private static final long serialVersionUID = 4518963902357011237L;

	public String videoId = "";
	public String sendId = "";
	public String videoDesc = "";
	public String bigPhotoPath = "";
	public String smallPhotoPath = "";
	public String videoUrl = "";
	public String videoPath = "";
	public boolean charget;
	public boolean isVideoFeeding;
	/**
	 * Stays null until a download error is recorded; init does not reset this field or
	 * isVideoFeeding.
	 */
	public LiveChatClientListener.LiveChatErrType downloadErrType;

	public void init(String videoId, String sendId, String videoDesc, String bigPhotoPath, String smallPhotoPath,
			String videoUrl, String videoPath, boolean charget) {
		this.videoId = videoId;
		this.sendId = sendId;
		this.videoDesc = videoDesc;
		this.bigPhotoPath = bigPhotoPath;
		this.smallPhotoPath = smallPhotoPath;
		this.videoUrl = videoUrl;
		this.videoPath = videoPath;
		this.charget = charget;
	}
}
