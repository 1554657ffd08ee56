/*
 * Most LiveChatClient requests have a matching answer here, named with On before the request name.
 * Send answers carry the int ticket that the request took, so each answer can be matched to its
 * request. Callbacks named OnRecv report messages and notices that arrive without a request. The
 * enums are also used as parameter types by the manager listeners.
 */
package com.quatelin.livechat.jni;

/**
 * Answers and pushes of the live chat socket client. The client calls these on the listener given
 * to LiveChatClient.Init.
 */
public interface LiveChatClientListener {

	/**
	 * Shared by every answer here, and passed on with the same type by the manager listeners.
	 */
	public enum LiveChatErrType {
		Fail,					// 失败
		Success,				// 成功
		ConnectFail,			// 未连接或未登录
		NoMoney,				// 余额不足
		SideOffile,				// 对方不在线
		LiveChatPhpException	// 扣费接口出错
	}

	/**
	 * Delivered by OnRecvKickOffline.
	 */
	public enum KickOfflineType {
		Unknow,
		Maintain,		// 服务器维护
		OtherLogin		// 在别处登录
	}

	public enum TalkEmfNoticeType {
		Unknow,
		Emf,
		Admirer
	}

	/**
	 * Carried by the received text, emotion, magic icon, voice and warning callbacks; photo and
	 * video receipts carry no message type.
	 */
	public enum TalkMsgType {
		TMT_UNKNOW,
		TMT_FREE,		// 免费
		TMT_CHARGE,		// 收费
		TMT_CHARGE_FREE	// 试聊券
	}

	public enum TryTicketEventType {
		Unknow,
		Normal,
		NoTicket
	}

	/**
	 * @param serverTime the server's time in seconds
	 */
	public void OnLogin(LiveChatErrType errType, String errMsg, boolean isAutoLogin, int serverTime);

	public void OnLogout(LiveChatErrType errType, String errMsg, boolean isAutoLogin);

	/**
	 * @param inviteIds the session with each user, empty for none
	 * @param blockIds users the man may not invite
	 */
	public void OnGetTalkList(LiveChatErrType errType, String errMsg, LiveChatTalkUserListItem[] userList, String[] inviteIds, String[] blockIds);

	public void OnGetUserInfo(LiveChatErrType errType, String errMsg, String userId, LiveChatTalkUserListItem item);

	public void OnGetUsersInfo(LiveChatErrType errType, String errMsg, int seq, String[] userIds, LiveChatTalkUserListItem[] itemList);

	public void OnGetSessionInfo(LiveChatErrType errType, String errMsg, String userId, LiveChatSessionInfoItem item);

	/**
	 * Text history of one session, oldest first; sendTypes hold the LCMessageItem.SendType ordinals
	 */
	public void OnGetHistoryMessage(LiveChatErrType errType, String errMsg, String userId, String inviteId, int[] sendTypes, String[] messages, int[] createTimes);

	public void OnEndTalk(LiveChatErrType errType, String errMsg, String userId);

	/**
	 * ticket, userId and message mirror the arguments of SendTextMessage.
	 */
	public void OnSendTextMessage(LiveChatErrType errType, String errMsg, String userId, String message, int ticket);

	public void OnSendEmotion(LiveChatErrType errType, String errMsg, String userId, String emotionId, int ticket);

	public void OnSendMagicIcon(LiveChatErrType errType, String errMsg, String userId, String iconId, int ticket);

	/**
	 * SendPhoto takes only a file path; photoId and sendId first appear in this answer.
	 */
	public void OnSendPhoto(LiveChatErrType errType, String errMsg, String userId, String photoId, String sendId, int ticket);

	/**
	 * Likewise SendVoice takes a file path, and voiceId comes back here.
	 */
	public void OnSendVoice(LiveChatErrType errType, String errMsg, String userId, String voiceId, int ticket);

	public void OnPlayVideo(LiveChatErrType errType, String errMsg, String userId, String inviteId, String videoId, String sendId, int ticket);

	/**
	 * ShowPhotoTask passes the message's msgId as the ticket, so this ticket identifies that
	 * message.
	 */
	public void OnShowPhoto(LiveChatErrType errType, String errMsg, String userId, String inviteId, String photoId, String sendId, int ticket);

	/**
	 * The only receive callback with an inviteType, which tells a chat session from a camshare
	 * one.
	 */
	public void OnRecvMessage(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, TalkMsgType msgType, String message, LiveChatClient.InviteStatusType inviteType);

	public void OnRecvEmotion(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, TalkMsgType msgType, String emotionId);

	public void OnRecvMagicIcon(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, TalkMsgType msgType, String iconId);

	/**
	 * Unlike the text, emotion, magic icon, photo, video and warning receipts, it carries no
	 * ticket.
	 */
	public void OnRecvVoice(String toId, String fromId, String fromName, String inviteId, boolean charge, TalkMsgType msgType, String voiceId, String fileType, int timeLen);

	/**
	 * Photo and video receipts carry a sendId and a description, which ShowPhoto and PlayVideo
	 * also take.
	 */
	public void OnRecvPhoto(String toId, String fromId, String fromName, String inviteId, String photoId, String sendId, boolean charge, String photoDesc, int ticket);

	public void OnRecvVideo(String toId, String fromId, String fromName, String inviteId, String videoId, String sendId, boolean charge, String videoDesc, int ticket);

	public void OnRecvWarning(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, TalkMsgType msgType, String message);

	/**
	 * Has no fromName, charge or ticket, only the sender, session and text.
	 */
	public void OnRecvSystemMsg(String toId, String fromId, String inviteId, String message);

	public void OnRecvEditMsg(String fromId);

	public void OnRecvAutoInviteMsg(String womanId, String manId, String key);

	public void OnUpdateStatus(String userId, LiveChatClient.UserStatusType statusType);

	public void OnRecvKickOffline(KickOfflineType kickType);

	public void OnRecvEMFNotice(String fromId, TalkEmfNoticeType noticeType);

	public void OnRecvLadyCamStatus(String womanId, LiveChatClient.UserStatusProtocol status);

	public void OnGetLadyCondition(LiveChatErrType errType, String errMsg, String womanId, LiveChatLadyCondition condition);

	public void OnGetLadyCustomTemplate(LiveChatErrType errType, String errMsg, String womanId, String[] contents, boolean[] flags);

	/**
	 * A file asked for by GetFile was written to its path, or not
	 */
	public void OnGetFile(LiveChatErrType errType, String errMsg, int ticket);

	/**
	 * Carries only paid-theme info; the manager's OnGetAllPaidTheme also passes ThemeItem entries.
	 */
	public void OnGetAllPaidTheme(LiveChatErrType errType, String errMsg, LCPaidThemeInfo[] paidThemeList);

	/**
	 * errMsg comes before womanId and themeId here, unlike the manager listener's OnManFeeTheme
	 * and OnManApplyTheme.
	 */
	public void OnManFeeTheme(LiveChatErrType errType, String errMsg, String womanId, String themeId, LCPaidThemeInfo paidThemeInfo);

	public void OnManApplyTheme(LiveChatErrType errType, String errMsg, String womanId, String themeId, LCPaidThemeInfo paidThemeInfo);
}
