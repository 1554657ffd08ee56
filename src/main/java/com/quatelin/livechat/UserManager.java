package com.quatelin.livechat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The talk users of the session by user id. getUserItem creates a user on first use, so it never
 * returns null for a non-null id.
 */
public class UserManager {

	private HashMap<String, LCUserItem> userMap = new HashMap<String, LCUserItem>();

	public synchronized LCUserItem getUserItem(String userId) {
		LCUserItem item = userMap.get(userId);
		if (item == null) {
			item = new LCUserItem();
			item.userId = userId;
			userMap.put(userId, item);
		}
		return item;
	}

	public synchronized boolean isUserExists(String userId) {
		return userMap.containsKey(userId);
	}

	public synchronized ArrayList<LCUserItem> getUserList() {
		return new ArrayList<LCUserItem>(userMap.values());
	}

	public synchronized void removeAllUserItem() {
		userMap.clear();
	}
}
