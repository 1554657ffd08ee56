package com.quatelin.manager.model.inviteBubble;

import invite.InviteEvent;

/**
 * 监听接口
 */
public interface IInviteEventListener {
	//收到新的邀请
	void onRecNewInvite(InviteEvent inviteItem);
	//移除邀请
	void onRemoveInvite(int userId);
}
