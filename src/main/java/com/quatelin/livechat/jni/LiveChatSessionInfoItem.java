package com.quatelin.livechat.jni;

/**
 * The chat session between the man and one lady. An empty inviteId means no session.
 */
public class LiveChatSessionInfoItem {

	public String womanId = "";
	public String manId = "";
	public String inviteId = "";

	public LiveChatSessionInfoItem() {
	}

	public LiveChatSessionInfoItem(String womanId, String manId, String inviteId) {
		this.womanId = womanId;
		this.manId = manId;
		this.inviteId = inviteId;
	}
}
