/*
 * Holds one chat invite: a site id, the sender's id, the message text and the sender's
 * ChatInviteLadyItem.
 */
package com.quatelin.request.item;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

public class ChatInviteItem {
	public int siteId;
	public String fromUserId;
	public String msg;
	public ChatInviteLadyItem fromDto;
	/**
	 * Neither constructor sets this, so it stays null until it is assigned separately.
	 */
	public WebSiteConfigManager.WebSiteType webSiteType;		// set by the app

	public ChatInviteItem() {
	}

	public ChatInviteItem(int siteId, String fromUserId, String msg, ChatInviteLadyItem fromDto) {
		this.siteId = siteId;
		this.fromUserId = fromUserId;
		this.msg = msg;
		this.fromDto = fromDto;
	}
}
