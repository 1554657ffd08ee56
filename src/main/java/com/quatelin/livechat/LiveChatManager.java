package com.quatelin.livechat;

/**
 * The older entry to the live chat session; it reads the talk users of LiveChatManager2.
 */
public class LiveChatManager {

	private static LiveChatManager instance;

	public static synchronized LiveChatManager getInstance() {
		if (instance == null) {
			instance = new LiveChatManager();
		}
		return instance;
	}

	public LCUserItem getUserItem(String userId) {
		return LiveChatManager2.getInstance().getUserItem(userId);
	}
}
