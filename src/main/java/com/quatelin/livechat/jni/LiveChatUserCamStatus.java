package com.quatelin.livechat.jni;

/**
 * Whether one lady has her cam open.
 */
public class LiveChatUserCamStatus {

	public String userId = "";
	public boolean isOpenCam;

	public LiveChatUserCamStatus() {
	}

	public LiveChatUserCamStatus(String userId, boolean isOpenCam) {
		this.userId = userId;
		this.isOpenCam = isOpenCam;
	}
}
