package com.quatelin.manager.model.inviteBubble;

import bubble.InviteItem;

/**
 * 监听接口
 */
public interface IInviteEventListener {
	//收到新的邀请
	void onRecNewInvite(InviteItem inviteItem);
	//移除邀请
	void onRemoveInvite(int userId);
}
