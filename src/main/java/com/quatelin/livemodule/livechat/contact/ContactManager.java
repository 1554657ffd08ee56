/*
 * Synchronized singleton holding contacts and update callbacks; unread counts are read by lady id,
 * and callbacks can be registered and removed.
 */
package com.quatelin.livemodule.livechat.contact;

import java.util.ArrayList;

/**
 * The man's live chat contacts and their unread messages.
 */
public class ContactManager {

	private static ContactManager instance;

	private ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
	private ArrayList<OnLCContactUpdateCallback> callbacks = new ArrayList<OnLCContactUpdateCallback>();

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	/**
	 * Linear scan by womanId; an unknown or null id gives 0.
	 */
	public synchronized int getWomanUnreadCount(String womanId) {
		for (ContactBean bean : contacts) {
			if (bean.womanId.equals(womanId)) {
				return bean.unreadCount;
			}
		}
		return 0;
	}

	public synchronized void registerContactUpdate(OnLCContactUpdateCallback callback) {
		// Null and duplicate callbacks are ignored.
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void unregisterContactUpdata(OnLCContactUpdateCallback callback) {
		callbacks.remove(callback);
	}
}
