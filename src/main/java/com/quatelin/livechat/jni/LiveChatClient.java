package com.quatelin.livechat.jni;

/**
 * The live chat socket client. Each call is answered later through the LiveChatClientListener
 * given to Init; a false (or -1) return means the request was not sent.
 */
public class LiveChatClient {

	public enum ClientType {
		CLIENT_UNKNOW,
		CLIENT_PC,
		CLIENT_PC_JAVA,
		CLIENT_PC_APP,
		CLIENT_ANDROID,
		CLIENT_IPHONE,
		CLIENT_IPAD,
		CLIENT_WEB
	}

	public enum UserSexType {
		USER_SEX_FEMALE,
		USER_SEX_MALE
	}

	public enum UserStatusType {
		USTATUS_UNKNOW,
		USTATUS_OFFLINE_OR_HIDDEN,
		USTATUS_ONLINE
	}

	/**
	 * A lady's cam state as the server pushes it
	 */
	public enum UserStatusProtocol {
		USTATUS_PRO_UNKNOW,
		USTATUS_PRO_CAM_OFF,
		USTATUS_PRO_CAM_ON
	}

	/**
	 * The kind of session a message belongs to
	 */
	public enum InviteStatusType {
		INVITE_TYPE_CHAT,
		INVITE_TYPE_CAMSHARE
	}

	/**
	 * Sets the listener that receives every answer and push, and the servers to connect to.
	 */
	static public native boolean Init(LiveChatClientListener listener, String[] ips, int port);

	static public native boolean Login(String userId, String sid, String deviceId, int clientType, int sexType);

	static public native boolean Logout(boolean isResetParam);

	static public native boolean GetTalkList();

	static public native boolean GetUserInfo(String userId);

	static public native int GetUsersInfo(String[] userIds);

	static public native boolean GetSessionInfo(String userId);

	static public native boolean GetHistoryMessage(String userId);

	static public native boolean EndTalk(String userId);

	static public native boolean SendTextMessage(String userId, String message, boolean illegal, int ticket, int inviteType);

	static public native boolean SendEmotion(String userId, String emotionId, int ticket);

	static public native boolean SendMagicIcon(String userId, String iconId, int ticket);

	static public native boolean SendPhoto(String userId, String inviteId, String filePath, int ticket);

	static public native boolean SendVoice(String userId, String filePath, String fileType, int timeLength, int ticket);

	static public native boolean PlayVideo(String userId, String inviteId, String videoId, String sendId, boolean charged, String videoDesc, int ticket);

	static public native boolean ShowPhoto(String userId, String inviteId, String photoId, String sendId, boolean charged, String photoDesc, int ticket);

	/**
	 * Fetches a file of a message, an emotion, a magic icon or a theme into filePath
	 */
	static public native boolean GetFile(int ticket, String fileType, String fileId, String filePath);

	static public native boolean GetLadyCondition(String womanId);

	static public native boolean GetLadyCustomTemplate(String womanId);

	static public native boolean UploadPopLadyAutoInvite(String womanId, String message, String key);

	static public native boolean GetAllPaidTheme();

	static public native boolean ManFeeTheme(String womanId, String themeId);

	static public native boolean ManApplyTheme(String womanId, String themeId);
}
