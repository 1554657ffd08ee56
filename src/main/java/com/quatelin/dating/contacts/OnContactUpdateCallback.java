package com.quatelin.dating.contacts;

import com.quatelin.dating.bean.ContactBean;

import java.util.List;

/**
 * Receives the whole contact list each time ContactsManager's contacts change.
 */
public interface OnContactUpdateCallback {
	void onContactUpdate(List<ContactBean> contactBeans);
}
