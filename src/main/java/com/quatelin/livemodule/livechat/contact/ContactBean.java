package com.quatelin.livemodule.livechat.contact;

/**
 * A lady in the man's live chat contacts.
 */
public class ContactBean {

	public String womanId = "";
	public String nickName = "";
	public int unreadCount;
}
