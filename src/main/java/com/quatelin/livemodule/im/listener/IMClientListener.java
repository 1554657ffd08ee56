/*
 * Declares every callback the IM client can deliver in one interface. These are answers to room,
 * hangout and private-invite requests; pushes about rooms, credit, bookings, levels and schedules;
 * and session events such as login, logout and kick-off. The room, hangout and invite callbacks
 * match IMLiveRoomEventListener, IMHangoutEventListener and IMInviteLaunchEventListener by name
 * and signature, so an implementation can forward each call to one of those unchanged. The nested
 * enums hold the status values that the callbacks pass. An implementation must supply every
 * method, since none has a default body.
 */
package com.quatelin.livemodule.im.listener;

/**
 * Answers and pushes of the IM socket client. The client calls these on the listener given to
 * IMClient.Init.
 */
public interface IMClientListener {

	/**
	 * Sent with most answers next to the boolean success, so code may test either; pushes such as
	 * OnRecvRoomCloseNotice and OnKickOff pass it with errMsg.
	 */
	public enum LCC_ERR_TYPE {
		LCC_ERR_SUCCESS,		// 成功
		LCC_ERR_FAIL,			// 失败
		LCC_ERR_CONNECTFAIL,	// 连接失败
		LCC_ERR_NO_CREDIT,		// 信用点不足
		LCC_ERR_ROOM_CLOSE		// 直播间已关闭
	}

	/**
	 * Unknown is declared first, so its ordinal is 0.
	 */
	public enum IMChatOnlineStatus {
		Unknown,
		Off,
		Online
	}

	/**
	 * Passed by OnRecvSendBookingReplyNotice to say how a booking invite was answered.
	 */
	public enum BookInviteReplyType {
		Unknown,
		Accepted,
		Rejected
	}

	public enum IMProgramPlayType {
		Unknown,
		Start,
		End
	}

	/**
	 * The status argument of OnRecvSendTalentNotice.
	 */
	public enum TalentInviteStatus {
		Unknown,
		Accepted,
		Rejested
	}

	/**
	 * The room callbacks from here through OnRecvPublicRoomFreeMsgNotice have the same order and
	 * signatures as IMLiveRoomEventListener, which names the enum types with the IMClientListener
	 * prefix.
	 */
	public void OnRoomIn(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, IMRoomInItem roomInfo, IMAuthorityItem authorityItem);

	public void OnRoomOut(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg);

	public void OnControlManPush(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl);

	public void OnSendRoomMsg(boolean success, LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem);

	public void OnSendGift(boolean success, LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit);

	public void OnSendBarrage(boolean success, LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit);

	public void OnSendTalent(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, String talentInviteId, String talentId);

	public void OnRecvRoomCloseNotice(String roomId, LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem);

	public void OnRecvEnterRoomNotice(String roomId, String userId, String nickName, String photoUrl, String riderId, String riderName, String riderUrl, int fansNum, String honorImg, boolean isHasTicket);

	public void OnRecvLeaveRoomNotice(String roomId, String userId, String nickName, String photoUrl, int fansNum);

	public void OnRecvRebateInfoNotice(String roomId, IMRebateItem item);

	public void OnRecvLeavingPublicRoomNotice(String roomId, int leftSeconds, LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem);

	public void OnRecvRoomKickoffNotice(String roomId, LCC_ERR_TYPE errType, String errMsg, double credit, IMAuthorityItem authorityItem);

	public void OnRecvChangeVideoUrl(String roomId, boolean isAnchor, String[] playUrls, String userId);

	public void OnRecvRoomMsg(IMMessageItem msgItem);

	public void OnRecvRoomGiftNotice(IMMessageItem msgItem);

	public void OnRecvRoomToastNotice(IMMessageItem msgItem);

	public void OnRecvSendSystemNotice(IMMessageItem msgItem);

	public void OnRecvTalentPromptNotice(String roomId, String introduction);

	public void OnRecvSendTalentNotice(String roomId, String talentInviteId, String talentId, String name, double credit, TalentInviteStatus status, double rebateCredit, String giftId, String giftName, int giftNum);

	public void OnRecvHonorNotice(String honorId, String honorUrl);

	public void OnRecvLiveStart(String roomId, int leftSeconds, String[] playUrls);

	public void OnRecvPublicRoomFreeMsgNotice(String roomId, String message);

	/**
	 * The hangout callbacks from here through OnRecvHangoutRoomMsg match IMHangoutEventListener
	 * one to one and in the same order.
	 */
	public void OnEnterHangoutRoom(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, IMHangoutRoomItem hangoutRoomItem);

	public void OnLeaveHangoutRoom(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg);

	public void OnControlManPushHangout(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl);

	/**
	 * The hangout gift answer carries one credit value, while OnSendGift also reports
	 * rebateCredit.
	 */
	public void OnSendHangoutGift(boolean success, LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit);

	public void OnSendHangoutRoomMsg(boolean success, LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem);

	public void OnRecvRecommendHangoutNotice(IMHangoutRecommendItem item);

	public void OnRecvDealInvitationHangoutNotice(IMDealInviteItem item);

	public void OnRecvEnterHangoutRoomNotice(IMRecvEnterRoomItem item);

	public void OnRecvLeaveHangoutRoomNotice(IMRecvLeaveRoomItem item);

	public void OnRecvHangoutGiftNotice(IMMessageItem msgItem);

	public void OnRecvKnockRequestNotice(IMRecvKnockRequestItem item);

	/**
	 * Reuses IMRecvLeaveRoomItem rather than a type of its own, so this push gives the room, user
	 * id and nickname of a leave notice.
	 */
	public void OnRecvLackCreditHangoutNotice(IMRecvLeaveRoomItem item);

	public void OnRecvAnchorCountDownEnterHangoutRoomNotice(IMHangoutCountDownItem item);

	public void OnRecvHandoutInviteNotice(IMHangoutInviteItem item);

	public void OnRecvHangoutCreditRunningOutNotice(String roomId, LCC_ERR_TYPE errType, String errMsg);

	public void OnRecvHangoutRoomMsg(IMMessageItem msgItem);

	/**
	 * The private-invite callbacks from here through OnGetInviteInfo match
	 * IMInviteLaunchEventListener.
	 */
	public void OnSendImmediatePrivateInvite(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, String invitationId, int timeout, String roomId, IMInviteErrItem errItem);

	public void OnCancelImmediatePrivateInvite(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, String roomId);

	public void OnRecvInviteReply(IMInviteReplyItem item);

	public void OnGetInviteInfo(int seq, boolean success, LCC_ERR_TYPE errType, String errMsg, IMInviteListItem inviteItem, IMAuthorityItem authorityItem);

	/**
	 * The login, logout and kick-off callbacks carry only an error kind and message, with no seq
	 * or success flag.
	 */
	public void OnLogin(LCC_ERR_TYPE errType, String errMsg);

	public void OnLogout(LCC_ERR_TYPE errType, String errMsg);

	public void OnKickOff(LCC_ERR_TYPE errType, String errMsg);

	/**
	 * Pushes the user's credit as a double; the lack-of-credit notice below adds the anchor, the
	 * price and an error kind.
	 */
	public void OnRecvCreditNotice(String userId, double credit);

	public void OnRecvLackOfCreditNotice(String userId, String anchorId, double price, LCC_ERR_TYPE errType);

	/**
	 * Booking pushes: this one names the anchor, and the reply notice gives a BookInviteReplyType.
	 */
	public void OnRecvBookingNotice(String bookId, String anchorId, String anchorNickName, String anchorPhotoUrl, int timeLeft);

	public void OnRecvSendBookingReplyNotice(String bookId, BookInviteReplyType bookInviteReplyType);

	/**
	 * These two invite pushes share one argument shape: anchor id, a second id, photo, nickname
	 * and message.
	 */
	public void OnRecvAnchoeInviteNotify(String anchorId, String inviteId, String anchorPhotoUrl, String anchorNickName, String inviteMsg);

	public void OnRecvScheduledInviteNotify(String anchorId, String anchorId2, String anchorPhotoUrl, String anchorNickName, String inviteMsg);

	public void OnRecvLevelUpNotice(int newLevel);

	/**
	 * Level pushes: the backpack and love-level notices pass an item, while the level-up notice
	 * passes a bare int.
	 */
	public void OnRecvBackpackUpdateNotice(IMPackageUpdateItem packageUpdateItem);

	public void OnRecvLoveLevelUpNotice(IMLoveLeveItem loveLevelItem);

	/**
	 * The schedule callbacks from here to the end start with a lower-case on, except the two start
	 * notices. Answers carry isSuccess, and the accept and decline answers also return the invite
	 * id. Pushes carry an IMMessageItem or an IMScheduleInviteInfoItem.
	 */
	public void onRecvScheduleAccept(IMScheduleInviteInfoItem inviteInfoItem);

	public void onSendScheduleInvite(boolean isSuccess, LCC_ERR_TYPE errType, String errMsg, IMMessageItem messageItem);

	public void onRecvScheduleInvite(IMMessageItem messageItem);

	public void onAcceptScheduleInivite(boolean isSuccess, LCC_ERR_TYPE errType, String errMsg, String inviteId, IMMessageItem messageItem);

	public void onRecvScheduleDecline(IMScheduleInviteInfoItem inviteInfoItem);

	public void onDeclineScheduleInvite(boolean isSuccess, LCC_ERR_TYPE errType, String errMsg, String inviteId, IMMessageItem messageItem);

	public void onScheduleInviteHandleResultNotice(IMMessageItem messageItem);

	/**
	 * The start and starting notices both take IMScheduleStartInfoItem.
	 */
	public void OnRecvScheduleStartNotice(IMScheduleStartInfoItem scheduleStartInfoItem);

	public void OnRecvScheduleStartingNotice(IMScheduleStartInfoItem scheduleStartInfoItem);
}
