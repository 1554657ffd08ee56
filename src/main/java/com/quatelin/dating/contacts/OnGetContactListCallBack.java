package com.quatelin.dating.contacts;

/**
 * Receives the outcome of a contact list load, with an error code and message.
 */
public interface OnGetContactListCallBack {
	void onContactListCallback(boolean isSuccess, String errno, String errmsg);
}
