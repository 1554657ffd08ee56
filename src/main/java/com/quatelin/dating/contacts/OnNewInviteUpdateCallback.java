package com.quatelin.dating.contacts;

import com.quatelin.dating.livechat.invite.InviteItem;

import java.util.List;

/**
 * Receives the whole pending invite list each time the invites change.
 */
public interface OnNewInviteUpdateCallback {
	void onNewInviteUpdate(List<InviteItem> inviteList);
}
