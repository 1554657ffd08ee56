package com.quatelin.livemodule.livechat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live module's chat messages by user id.
 */
public class LiveChatManager {

	private static LiveChatManager instance;

	private HashMap<String, ArrayList<LCMessageItem>> messageMap = new HashMap<String, ArrayList<LCMessageItem>>();

	public static synchronized LiveChatManager getInstance() {
		if (instance == null) {
			instance = new LiveChatManager();
		}
		return instance;
	}

	/**
	 * null when the user has no message with that id
	 */
	public synchronized LCMessageItem GetMessageWithMsgId(String userId, int msgId) {
		ArrayList<LCMessageItem> list = messageMap.get(userId);
		if (list != null) {
			for (LCMessageItem item : list) {
				if (item.msgId == msgId) {
					return item;
				}
			}
		}
		return null;
	}
}
