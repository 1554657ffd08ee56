package com.quatelin.livechat;

import com.quatelin.livechat.jni.LCInviteLadyInfoItem;
import com.quatelin.livechat.jni.LiveChatClientListener;

import java.util.ArrayList;

/**
 * Invites from ladies the man does not chat with. They are held here, at most one per lady, until
 * the invite fetcher polls them, oldest first.
 */
public class LCNormalInviteManager {

	public enum HandleInviteMsgType {
		PASS,	// 直接显示
		HANDLE,	// 进入邀请队列
		LOST	// 丢弃
	}

	private UserManager userManager;
	private TalkUserFilter talkUserFilter;
	private RoomEventReporter roomEventReporter;
	private LadyInfoCache ladyInfoCache;

	private ArrayList<LCMessageItem> inviteMessages = new ArrayList<LCMessageItem>();

	public void init(UserManager userManager, TalkUserFilter talkUserFilter, RoomEventReporter roomEventReporter,
			LadyInfoCache ladyInfoCache) {
		this.userManager = userManager;
		this.talkUserFilter = talkUserFilter;
		this.roomEventReporter = roomEventReporter;
		this.ladyInfoCache = ladyInfoCache;
	}

	/**
	 * Ladies the man talks with, or is in a session with, are shown at once. A free invite from
	 * anyone else is queued; a charged message outside a session is dropped.
	 */
	public synchronized HandleInviteMsgType handleInviteMessage(String womanId, boolean isEnterRoom,
			LiveChatClientListener.TalkMsgType talkMsgType, LCInviteLadyInfoItem inviteInfo) {
		HandleInviteMsgType type;
		if (isEnterRoom || talkUserFilter.containsUserId(womanId) || userManager.getUserItem(womanId).isInSession()) {
			type = HandleInviteMsgType.PASS;
		} else if (talkMsgType == LiveChatClientListener.TalkMsgType.TMT_CHARGE) {
			type = HandleInviteMsgType.LOST;
		} else {
			type = HandleInviteMsgType.HANDLE;
		}
		roomEventReporter.reportInvite(womanId, type);
		return type;
	}

	/**
	 * One waiting invite per lady: a later one (her cam share invite after a chat invite) takes the
	 * place of the one still waiting
	 */
	public synchronized void onInviteMessage(String nickName, String manId, String womanId, LCMessageItem message) {
		int waiting = -1;
		for (int i = 0; i < inviteMessages.size(); i++) {
			if (inviteMessages.get(i).fromId.equals(womanId)) {
				waiting = i;
			}
		}
		LCUserItem userItem = userManager.getUserItem(womanId);
		if (nickName != null && nickName.length() > 0) {
			userItem.userName = nickName;
		}
		if (userItem.mUserDTO == null) {
			userItem.mUserDTO = ladyInfoCache.getLadyInfo(womanId);
		}
		message.setUserItem(userItem);
		if (waiting >= 0) {
			inviteMessages.set(waiting, message);
		} else {
			inviteMessages.add(message);
		}
	}

	/**
	 * The oldest invite of a lady still inviting, or null
	 */
	public synchronized LCMessageItem pollInviteMessage() {
		while (inviteMessages.size() > 0) {
			LCMessageItem item = inviteMessages.remove(0);
			if (userManager.getUserItem(item.fromId).isInWomanInvite()) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The lady's chat changed: her waiting invite is no longer shown
	 */
	public synchronized void updateInviteStatus(String womanId, int state) {
		for (int i = inviteMessages.size() - 1; i >= 0; i--) {
			if (inviteMessages.get(i).fromId.equals(womanId)) {
				inviteMessages.remove(i);
			}
		}
	}

	public synchronized void reset() {
		inviteMessages.clear();
	}
}
