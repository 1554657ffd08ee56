/*
 * Holds one room message whose content sits in one of several nullable content fields. Each
 * constructor fills the fields its kind needs. It leaves the rest at their defaults: empty
 * strings, zero, and null for content.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * One message of a live room; msgType says which content it carries.
 */
public class IMMessageItem implements Serializable {

	private static final long serialVersionUID = 7815027313462409518L;

	public enum MessageType {
		Unknow,
		Normal,
		Gift,
		Barrage,
		RoomIn,
		SysNotice,
		TalentRecommand,
		AnchorRecommand,
		HangoutRecommended,
		HangoutAnchorInvite,
		HangoutInviteeKnock,
		ScheduleInvite
	}

	public String roomId = "";
	public int msgId;
	public String userId = "";
	public String nickName = "";
	public String honorUrl = "";
	public int level;
	/**
	 * Every constructor sets msgType, so the Unknow default never survives construction; a null
	 * argument would leave it null.
	 */
	public MessageType msgType = MessageType.Unknow;
	public IMTextMessageContent textMsgContent;
	public IMGiftMessageContent giftMsgContent;
	public IMSysNoticeMessageContent sysNoticeContent;
	public IMScheduleInviteContent scheduleInviteContent;
	public IMHangoutRecommendItem hangoutRecommendItem;
	/**
	 * No constructor sets this field, so it stays null unless it is assigned afterwards.
	 */
	public IMRecvKnockRequestItem hangoutKnockRequestItem;

	/**
	 * For text and gift messages the caller chooses msgType; a null String argument replaces the
	 * empty default.
	 */
	public IMMessageItem(String roomId, int msgId, String userId, String nickName, String honorUrl, int level,
			MessageType msgType, IMTextMessageContent textMsgContent, IMGiftMessageContent giftMsgContent) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.nickName = nickName;
		this.honorUrl = honorUrl;
		this.level = level;
		this.msgType = msgType;
		this.textMsgContent = textMsgContent;
		this.giftMsgContent = giftMsgContent;
	}

	/**
	 * Leaves nickName and honorUrl empty and level 0.
	 */
	public IMMessageItem(String roomId, int msgId, String userId, MessageType msgType, IMSysNoticeMessageContent sysNoticeContent) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.msgType = msgType;
		this.sysNoticeContent = sysNoticeContent;
	}

	/**
	 * userId is read from hangoutRecommendItem.anchorId, so the item must not be null.
	 */
	public IMMessageItem(String roomId, int msgId, MessageType msgType, IMHangoutRecommendItem hangoutRecommendItem) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = hangoutRecommendItem.anchorId;
		this.msgType = msgType;
		this.hangoutRecommendItem = hangoutRecommendItem;
	}

	/**
	 * Fixes msgType to ScheduleInvite whatever the content holds.
	 */
	public IMMessageItem(String roomId, int msgId, String userId, String nickName, IMScheduleInviteContent scheduleInviteContent) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.nickName = nickName;
		this.msgType = MessageType.ScheduleInvite;
		this.scheduleInviteContent = scheduleInviteContent;
	}
}
