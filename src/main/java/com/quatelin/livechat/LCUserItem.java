package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A talk user (a lady) with her chat state and the messages of her chat, oldest first.
 */
public class LCUserItem implements Serializable {

	private static final long serialVersionUID = -6432741063925413540L;

	public enum ChatType {
		Other,				// 无会话
		Invite,				// 女士邀请中
		ManInvite,			// 男士邀请中
		InChatCharge,		// 收费会话中
		InChatUseTryTicket,	// 试聊会话中
		Pause				// 会话暂停
	}

	public enum ChatServiceType {
		Livechat,
		Camshare
	}

	public String userId = "";
	public String userName = "";
	public String inviteId = "";
	public ChatType chatType = ChatType.Other;
	public ChatServiceType serviceType = ChatServiceType.Livechat;
	public LiveChatClient.UserStatusType statusType = LiveChatClient.UserStatusType.USTATUS_UNKNOW;
	public boolean isCamOpen;
	/**
	 * The profile the server gave for her, null until it is known
	 */
	public LiveChatTalkUserListItem mUserDTO;

	private ArrayList<LCMessageItem> msgList = new ArrayList<LCMessageItem>();

	public boolean isOnline() {
		return statusType == LiveChatClient.UserStatusType.USTATUS_ONLINE;
	}

	public boolean isCamOpen() {
		return isCamOpen;
	}

	public boolean isInSession() {
		return chatType == ChatType.InChatCharge || chatType == ChatType.InChatUseTryTicket;
	}

	public boolean isInCharging() {
		return chatType == ChatType.InChatCharge;
	}

	public boolean isInWomanInvite() {
		return chatType == ChatType.Invite;
	}

	public boolean isPaused() {
		return chatType == ChatType.Pause;
	}

	/**
	 * Files the message under this user and points it back at her
	 */
	public synchronized void insertMessage(LCMessageItem item) {
		item.setUserItem(this);
		msgList.add(item);
	}

	public synchronized boolean removeMessage(LCMessageItem item) {
		return msgList.remove(item);
	}

	public synchronized void clearMessages() {
		msgList.clear();
	}

	/**
	 * Oldest first; messages of one second keep their order
	 */
	public synchronized void sortMessages() {
		Collections.sort(msgList, (a, b) -> Integer.compare(a.createTime, b.createTime));
	}

	public synchronized LCMessageItem getMessage(int msgId) {
		for (LCMessageItem item : msgList) {
			if (item.msgId == msgId) {
				return item;
			}
		}
		return null;
	}

	/**
	 * A copy, so callers may keep it while new messages arrive
	 */
	public synchronized ArrayList<LCMessageItem> getMsgList() {
		return new ArrayList<LCMessageItem>(msgList);
	}

	/**
	 * The lady's newest message, or null
	 */
	public synchronized LCMessageItem getTheOtherLastMessage() {
		for (int i = msgList.size() - 1; i >= 0; i--) {
			LCMessageItem item = msgList.get(i);
			if (item.sendType == LCMessageItem.SendType.Recv) {
				return item;
			}
		}
		return null;
	}

	public synchronized ArrayList<LCMessageItem> getCamShareFilterMsglistByInviteId(String inviteId) {
		ArrayList<LCMessageItem> list = new ArrayList<LCMessageItem>();
		for (LCMessageItem item : msgList) {
			if (item.inviteId != null && item.inviteId.equals(inviteId)) {
				list.add(item);
			}
		}
		return list;
	}
}
