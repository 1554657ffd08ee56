/*
 * Represents one live chat message. init fills in its identity, direction and status and stamps
 * createTime from the device clock, and each payload setter stores its item and sets msgType to
 * match. Static helpers keep a server-minus-local offset shared by all messages, so that server
 * times can be converted to local ones. isValidCamshareInvite combines direction, invite type and
 * age to decide whether a received cam share invite can still be answered.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;

import java.io.Serializable;

/**
 * One live chat message. msgId is the local ticket it is sent and answered with; createTime is in
 * local seconds.
 */
public class LCMessageItem implements Serializable {

	private static final long serialVersionUID = 1390425416393285391L;

	/**
	 * A lady's cam share invite can be answered for this long
	 */
	private static final int CAMSHARE_INVITE_VALID_SECONDS = 60;

	/**
	 * Server time minus local time in seconds, set at login
	 */
	private static int serverTimeOffset = 0;

	public enum SendType {
		Unknow,
		Send,	// 发出
		Recv,	// 收到
		System	// 系统
	}

	public enum StatusType {
		Unprocess,
		Processing,	// 发送中
		Fail,		// 发送失败
		Finish		// 已完成
	}

	public enum MessageType {
		Unknow,
		Text,
		Warning,
		Emotion,
		Voice,
		Photo,
		System,
		Custom,
		MagicIcon,
		Video,
		Notify
	}

	public int msgId;
	public SendType sendType = SendType.Unknow;
	public String fromId = "";
	public String toId = "";
	public String inviteId = "";
	public int createTime;
	public StatusType statusType = StatusType.Unprocess;
	public MessageType msgType = MessageType.Unknow;
	/**
	 * Defaults to a chat invite; isValidCamshareInvite accepts only the cam share type.
	 */
	public LiveChatClient.InviteStatusType inviteType = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
	public LCSendMessageErrorItem sendErrorNo;

	/**
	 * Setting one payload does not clear the others; msgType reflects whichever payload setter was
	 * called last.
	 */
	private LCTextItem textItem;
	private LCEmotionItem emotionItem;
	private LCVoiceItem voiceItem;
	private LCPhotoItem photoItem;
	private LCVideoItem videoItem;
	private LCMagicIconItem magicIconItem;
	private LCAutoInviteItem autoInviteItem;
	private LCUserItem userItem;

	public void init(int msgId, SendType sendType, String fromId, String toId, String inviteId, StatusType statusType) {
		this.msgId = msgId;
		this.sendType = sendType;
		this.fromId = fromId;
		this.toId = toId;
		this.inviteId = inviteId;
		this.statusType = statusType;
		// createTime comes from the device clock at this call, not from any time carried by the
		// message.
		this.createTime = (int)(System.currentTimeMillis() / 1000);
	}

	public static void SetServerTime(int serverTime) {
		// Server time 1,000,100 against a local 1,000,000 gives an offset of 100.
		serverTimeOffset = serverTime - (int)(System.currentTimeMillis() / 1000);
	}

	public static int GetLocalTimeWithServerTime(int serverTime) {
		// With offset 100, server time 1,000,100 maps to local 1,000,000; before SetServerTime the
		// offset is 0 and the value comes back unchanged.
		return serverTime - serverTimeOffset;
	}

	/**
	 * A cam share invite from the lady that can still be answered
	 */
	public boolean isValidCamshareInvite() {
		// Age is counted from createTime, so an invite made 60 s ago still passes (<=) and one
		// made 61 s ago fails.
		int now = (int)(System.currentTimeMillis() / 1000);
		return sendType == SendType.Recv
				&& inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE
				&& now - createTime <= CAMSHARE_INVITE_VALID_SECONDS;
	}

	public LCTextItem getTextItem() {
		return textItem;
	}

	public void setTextItem(LCTextItem textItem) {
		this.textItem = textItem;
		msgType = MessageType.Text;
	}

	public LCEmotionItem getEmotionItem() {
		return emotionItem;
	}

	public void setEmotionItem(LCEmotionItem emotionItem) {
		this.emotionItem = emotionItem;
		msgType = MessageType.Emotion;
	}

	public LCVoiceItem getVoiceItem() {
		return voiceItem;
	}

	public void setVoiceItem(LCVoiceItem voiceItem) {
		this.voiceItem = voiceItem;
		msgType = MessageType.Voice;
	}

	public LCPhotoItem getPhotoItem() {
		return photoItem;
	}

	public void setPhotoItem(LCPhotoItem photoItem) {
		this.photoItem = photoItem;
		msgType = MessageType.Photo;
	}

	public LCVideoItem getVideoItem() {
		return videoItem;
	}

	public void setVideoItem(LCVideoItem videoItem) {
		this.videoItem = videoItem;
		msgType = MessageType.Video;
	}

	public LCMagicIconItem getMagicIconItem() {
		return magicIconItem;
	}

	public void setMagicIconItem(LCMagicIconItem magicIconItem) {
		this.magicIconItem = magicIconItem;
		msgType = MessageType.MagicIcon;
	}

	public LCAutoInviteItem getAutoInviteItem() {
		return autoInviteItem;
	}

	public void setAutoInviteItem(LCAutoInviteItem autoInviteItem) {
		// Unlike the payload setters, this leaves msgType unchanged.
		this.autoInviteItem = autoInviteItem;
	}

	public LCUserItem getUserItem() {
		return userItem;
	}

	public void setUserItem(LCUserItem userItem) {
		// LCUserItem.insertMessage calls this to point the message back at its user; msgType is
		// left unchanged.
		this.userItem = userItem;
	}
}
