/*
 * Registered with ContactManager to receive the contact list on updates.
 */
package com.quatelin.livemodule.livechat.contact;

import java.util.List;

public interface OnLCContactUpdateCallback {

	public void onContactUpdate(List<ContactBean> contacts);
}
