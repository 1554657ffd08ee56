/*
 * Wraps the native cam share calls. updateCallInfo stores the server and account values, and
 * invite, answer and connect pass them, together with the target, to the matching static native.
 * Cancel, reject, hangup, pause and local video go straight to the natives without the stored
 * values. The status and error enums name the session stages and the failure reasons that are
 * reported back.
 */
package com.quatelin.livechat;

/**
 * The cam share stream client. Its natives answer through the OnLCCamShareClientListener given to
 * Init; a false return means the request was not sent.
 */
public class LCCamShareClient {

	/**
	 * Stages of a cam share session, from invite through video to error.
	 */
	public enum CamShareClientStatus {
		Idle,				// 空闲
		Inviting,			// 邀请中
		Answering,			// 应邀中
		InviteAnswerError,	// 邀请或应邀失败
		Connecting,			// 连接视频流中
		Videoing,			// 视频中
		Reconnecting,		// 重连中
		CamshareError		// 视频出错
	}

	/**
	 * Failure reasons passed to onCamShareInviteFinish and onCamShareClientFailed.
	 */
	public enum CamShareClientErrorType {
		NONE,
		NORMAL,
		CamshareInviteOverTime,
		CamshareInviteRefuse,
		CamshareServiceException,
		CamshareTargetException,
		CamshareNoEnoughMoney,
		CamshareNetworkException,
		CamshareInBackgroudOvertime,
		CamshareInviteLimitedOverTime,
		InLiveChatException
	}

	public interface OnLCCamShareClientListener {

		public void onCamShareInviteStart(String targetId);

		/**
		 * @param isSuccess 对方已应邀
		 * @param isAnchor 对方发起的邀请
		 * @param inviteId 视频会话Id
		 */
		public void onCamShareInviteFinish(boolean isSuccess, boolean isAnchor, CamShareClientErrorType errType, String targetId, String inviteId);

		public void onStreamMediaConnected(String targetId);

		public void onStreamMediaReconnect(String targetId);

		public void onCamShareClientFailed(String targetId, CamShareClientErrorType errType);

		public void onCamRecLag(String targetId);

		public void onCamRecAgain(String targetId);

		public void onCamshareBackgroudOver2Minutes(String targetId);
	}

	/**
	 * Server and account the streams are opened with, set from the site config
	 */
	private String host = "";
	/**
	 * Like host, these start out empty, so a request made before updateCallInfo sends empty
	 * strings, not null.
	 */
	private String userId = "";
	private String userName = "";
	private String sid = "";

	public void updateCallInfo(String host, String userId, String userName, String sid) {
		this.host = host;
		this.userId = userId;
		this.userName = userName;
		this.sid = sid;
	}

	public boolean invite(String targetId) {
		// invite and answer send sid with the request.
		return SendInvite(host, userId, sid, targetId);
	}

	public boolean answer(String targetId, String inviteId) {
		return AnswerInvite(host, userId, sid, targetId, inviteId);
	}

	public boolean connect(String targetId, String inviteId) {
		// Unlike invite and answer, connect sends userName instead of sid.
		return Connect(host, userId, userName, targetId, inviteId);
	}

	static public native boolean Init(OnLCCamShareClientListener listener);

	static public native boolean SendInvite(String host, String userId, String sid, String targetId);

	static public native boolean AnswerInvite(String host, String userId, String sid, String targetId, String inviteId);

	/**
	 * Cancel and reject take only the target and invite, with none of the stored account values.
	 */
	static public native boolean CancelInvite(String targetId);

	static public native boolean RejectInvite(String targetId, String inviteId);

	static public native boolean Connect(String host, String userId, String userName, String targetId, String inviteId);

	/**
	 * The reason string is handed to the native side exactly as given.
	 */
	static public native boolean Hangup(String targetId, String reason);

	static public native boolean SetPaused(String targetId, boolean isPaused);

	static public native boolean SetLocalVideoEnabled(boolean isEnabled);
}
