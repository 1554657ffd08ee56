package serverstub.chat;

import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livechat.jni.LiveChatLadyCondition;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native live chat socket client: each call is answered from the ChatServer state through
 * the listener given to Init, on the main looper. False means the request was not sent (no Init yet).
 */
@Implements(LiveChatClient.class)
public class ShadowLiveChatClient {

	/** A 1x1 PNG: what GetFile writes for pictures. */
	private static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private static ChatServer server() {
		return ChatServer.get();
	}

	private static LiveChatClientListener listener() {
		return ChatServer.chatListener;
	}

	@Implementation
	protected static boolean Init(LiveChatClientListener listener, String[] ips, int port) {
		ChatServer.chatListener = listener;
		return listener != null;
	}

	/** The chat login takes the open dating session: its member id and session id. */
	@Implementation
	protected static boolean Login(String userId, String sid, String deviceId, int clientType, int sexType) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		Backend.Session session = Backend.get().session;
		boolean ok = session != null && session.member.manId.equals(userId) && session.sessionId.equals(sid);
		synchronized (server) {
			server.chatSession = ok ? session : null;
		}
		LiveChatErrType errType = ok ? LiveChatErrType.Success : LiveChatErrType.ConnectFail;
		int serverTime = ChatServer.now();
		Backend.answer(() -> listener.OnLogin(errType, ChatServer.errMsg(errType), false, serverTime));
		return true;
	}

	@Implementation
	protected static boolean Logout(boolean isResetParam) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		synchronized (server) {
			server.chatSession = null;
		}
		Backend.answer(() -> listener.OnLogout(LiveChatErrType.Success, "", false));
		return true;
	}

	@Implementation
	protected static boolean GetTalkList() {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		if (server.member() == null) {
			Backend.answer(() -> listener.OnGetTalkList(LiveChatErrType.ConnectFail, ChatServer.errMsg(LiveChatErrType.ConnectFail),
					new LiveChatTalkUserListItem[0], new String[0], new String[0]));
			return true;
		}
		List<Backend.Lady> ladies = server.talkLadies();
		LiveChatTalkUserListItem[] users = new LiveChatTalkUserListItem[ladies.size()];
		String[] inviteIds = new String[ladies.size()];
		synchronized (server) {
			for (int i = 0; i < users.length; i++) {
				users[i] = ChatServer.talkUser(ladies.get(i));
				String inviteId = server.sessions.get(ladies.get(i).id);
				inviteIds[i] = inviteId == null ? "" : inviteId;
			}
		}
		Backend.answer(() -> listener.OnGetTalkList(LiveChatErrType.Success, "", users, inviteIds, new String[0]));
		return true;
	}

	/** A lady's profile, or the member's own. */
	private static LiveChatTalkUserListItem userInfo(String userId) {
		Backend.Lady lady = userId == null ? null : Backend.get().findLady(userId);
		if (lady != null) {
			return ChatServer.talkUser(lady);
		}
		Backend.Member member = server().member();
		return member != null && member.manId.equals(userId) ? ChatServer.talkUser(member) : null;
	}

	@Implementation
	protected static boolean GetUserInfo(String userId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		LiveChatErrType errType = server().member() == null ? LiveChatErrType.ConnectFail : LiveChatErrType.Success;
		LiveChatTalkUserListItem item = errType == LiveChatErrType.Success ? userInfo(userId) : null;
		LiveChatErrType result = errType == LiveChatErrType.Success && item == null ? LiveChatErrType.Fail : errType;
		Backend.answer(() -> listener.OnGetUserInfo(result, ChatServer.errMsg(result), userId, item));
		return true;
	}

	@Implementation
	protected static int GetUsersInfo(String[] userIds) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return -1;
		}
		int seq = (int) Backend.get().newRequestId();
		if (server().member() == null) {
			Backend.answer(() -> listener.OnGetUsersInfo(LiveChatErrType.ConnectFail, ChatServer.errMsg(LiveChatErrType.ConnectFail), seq,
					userIds, new LiveChatTalkUserListItem[0]));
			return seq;
		}
		List<LiveChatTalkUserListItem> items = new ArrayList<>();
		for (String userId : userIds) {
			LiveChatTalkUserListItem item = userInfo(userId);
			if (item != null) {
				items.add(item);
			}
		}
		LiveChatTalkUserListItem[] array = items.toArray(new LiveChatTalkUserListItem[0]);
		Backend.answer(() -> listener.OnGetUsersInfo(LiveChatErrType.Success, "", seq, userIds, array));
		return seq;
	}

	@Implementation
	protected static boolean GetSessionInfo(String userId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		Backend.Member member = server.member();
		if (member == null) {
			Backend.answer(() -> listener.OnGetSessionInfo(LiveChatErrType.ConnectFail, ChatServer.errMsg(LiveChatErrType.ConnectFail), userId, null));
			return true;
		}
		String inviteId;
		synchronized (server) {
			inviteId = server.sessions.get(userId);
		}
		LiveChatSessionInfoItem item = new LiveChatSessionInfoItem(userId, member.manId, inviteId == null ? "" : inviteId);
		Backend.answer(() -> listener.OnGetSessionInfo(LiveChatErrType.Success, "", userId, item));
		return true;
	}

	@Implementation
	protected static boolean GetHistoryMessage(String userId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		Backend.Member member = server.member();
		if (member == null) {
			Backend.answer(() -> listener.OnGetHistoryMessage(LiveChatErrType.ConnectFail, ChatServer.errMsg(LiveChatErrType.ConnectFail),
					userId, "", new int[0], new String[0], new int[0]));
			return true;
		}
		List<Backend.Message> history = server.history(userId);
		int[] sendTypes = new int[history.size()];
		String[] messages = new String[history.size()];
		int[] createTimes = new int[history.size()];
		for (int i = 0; i < sendTypes.length; i++) {
			Backend.Message message = history.get(i);
			// LCMessageItem.SendType: Send 1, Recv 2
			sendTypes[i] = message.fromId.equals(member.manId) ? 1 : 2;
			messages[i] = message.body;
			createTimes[i] = (int) message.time;
		}
		String inviteId;
		synchronized (server) {
			inviteId = server.sessions.containsKey(userId) ? server.sessions.get(userId) : "";
		}
		Backend.answer(() -> listener.OnGetHistoryMessage(LiveChatErrType.Success, "", userId, inviteId, sendTypes, messages, createTimes));
		return true;
	}

	@Implementation
	protected static boolean EndTalk(String userId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		LiveChatErrType errType;
		synchronized (server) {
			errType = server.member() == null ? LiveChatErrType.ConnectFail
					: server.sessions.remove(userId) != null ? LiveChatErrType.Success : LiveChatErrType.Fail;
		}
		Backend.answer(() -> listener.OnEndTalk(errType, ChatServer.errMsg(errType), userId));
		return true;
	}

	/** A text opens the session if there is none; in a cam share it goes free. */
	@Implementation
	protected static boolean SendTextMessage(String userId, String message, boolean illegal, int ticket, int inviteType) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		boolean camShare = inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE.ordinal();
		LiveChatErrType errType = server().send(userId, "chat", message, 0, camShare);
		Backend.answer(() -> listener.OnSendTextMessage(errType, ChatServer.errMsg(errType), userId, message, ticket));
		return true;
	}

	@Implementation
	protected static boolean SendEmotion(String userId, String emotionId, int ticket) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		LiveChatErrType errType = server().send(userId, "chatEmotion", emotionId, Backend.get().price("emotion"), false);
		Backend.answer(() -> listener.OnSendEmotion(errType, ChatServer.errMsg(errType), userId, emotionId, ticket));
		return true;
	}

	@Implementation
	protected static boolean SendMagicIcon(String userId, String iconId, int ticket) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		LiveChatErrType errType = server().send(userId, "chatMagicIcon", iconId, Backend.get().price("magicIcon"), false);
		Backend.answer(() -> listener.OnSendMagicIcon(errType, ChatServer.errMsg(errType), userId, iconId, ticket));
		return true;
	}

	/** The file must be there; it is kept as an upload and the photo gets an id. */
	@Implementation
	protected static boolean SendPhoto(String userId, String inviteId, String filePath, int ticket) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		Backend backend = Backend.get();
		String photoId = backend.newId("LP");
		String sendId = backend.newId("LS");
		LiveChatErrType errType = filePath == null || !new File(filePath).isFile() ? LiveChatErrType.Fail
				: server().send(userId, "chatPhoto", photoId, 0, false);
		if (errType == LiveChatErrType.Success) {
			synchronized (backend) {
				backend.uploads.put(photoId, "http://127.0.0.1/chatphoto/" + photoId + ".jpg");
			}
		}
		Backend.answer(() -> listener.OnSendPhoto(errType, ChatServer.errMsg(errType), userId,
				errType == LiveChatErrType.Success ? photoId : "", errType == LiveChatErrType.Success ? sendId : "", ticket));
		return true;
	}

	@Implementation
	protected static boolean SendVoice(String userId, String filePath, String fileType, int timeLength, int ticket) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		String voiceId = Backend.get().newId("LV");
		LiveChatErrType errType = filePath == null || !new File(filePath).isFile() ? LiveChatErrType.Fail
				: server().send(userId, "chatVoice", voiceId, Backend.get().price("chatVoice"), false);
		Backend.answer(() -> listener.OnSendVoice(errType, ChatServer.errMsg(errType), userId, errType == LiveChatErrType.Success ? voiceId : "", ticket));
		return true;
	}

	/** A video a lady sent the member is paid for once ("chatVideo"), as RequestJniLiveChat.GetVideo counts it. */
	@Implementation
	protected static boolean PlayVideo(String userId, String inviteId, String videoId, String sendId, boolean charged, String videoDesc, int ticket) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		Backend backend = Backend.get();
		LiveChatErrType errType;
		if (server().member() == null) {
			errType = LiveChatErrType.ConnectFail;
		} else if (server().find("chatLadyVideo", videoId) == null) {
			errType = LiveChatErrType.Fail;
		} else if (backend.unlockedVideos.contains(videoId)) {
			errType = LiveChatErrType.Success;
		} else if (backend.charge(backend.price("chatVideo"))) {
			synchronized (backend) {
				backend.unlockedVideos.add(videoId);
			}
			errType = LiveChatErrType.Success;
		} else {
			errType = LiveChatErrType.NoMoney;
		}
		Backend.answer(() -> listener.OnPlayVideo(errType, ChatServer.errMsg(errType), userId, inviteId, videoId, sendId, ticket));
		return true;
	}

	/**
	 * A lady's photo that came locked is paid for when he opens it ("chatPhoto", as pushPhoto charges it on
	 * arrival); short credits answer the fee error as the PHP answer with errno ERROR00003.
	 */
	@Implementation
	protected static boolean ShowPhoto(String userId, String inviteId, String photoId, String sendId, boolean charged, String photoDesc, int ticket) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		Backend backend = Backend.get();
		Backend.Message photo = server().find("chatLadyPhoto", photoId);
		double price = backend.price("chatPhoto");
		LiveChatErrType errType;
		if (server().member() == null) {
			errType = LiveChatErrType.ConnectFail;
		} else if (photo == null) {
			errType = LiveChatErrType.Fail;
		} else if (photo.price > 0 || backend.charge(price)) {
			photo.price = price;
			errType = LiveChatErrType.Success;
		} else {
			errType = LiveChatErrType.LiveChatPhpException;
		}
		String errMsg = errType == LiveChatErrType.LiveChatPhpException
				? "{\"result\":0,\"errno\":\"ERROR00003\",\"errmsg\":\"" + ChatServer.errMsg(LiveChatErrType.NoMoney) + "\"}"
				: ChatServer.errMsg(errType);
		Backend.answer(() -> listener.OnShowPhoto(errType, errMsg, userId, inviteId, photoId, sendId, ticket));
		return true;
	}

	/**
	 * Whether the server has the file: a voice, photo ("id_size") or video picture only when a chat message carries
	 * it, a video once it is paid for; emotions, icons and themes are the site's.
	 */
	private static boolean holds(String fileType, String fileId) {
		switch (fileType) {
			case "Voice":
				return server().find("chatVoice", fileId) != null;
			case "Photo":
				String photoId = fileId.substring(0, Math.max(0, fileId.lastIndexOf('_')));
				return server().find("chatLadyPhoto", photoId) != null || Backend.get().uploads.containsKey(photoId);
			case "VideoPhoto":
				return server().find("chatLadyVideo", fileId) != null;
			case "Video":
				return server().find("chatLadyVideo", fileId) != null && Backend.get().unlockedVideos.contains(fileId);
			default:
				return true;
		}
	}

	/** Writes a small file at the path: a 1x1 PNG for pictures, a few bytes for voice, video and themes. */
	@Implementation
	protected static boolean GetFile(int ticket, String fileType, String fileId, String filePath) {
		LiveChatClientListener listener = listener();
		if (listener == null || filePath == null) {
			return false;
		}
		if (!holds(fileType, fileId)) {
			Backend.answer(() -> listener.OnGetFile(LiveChatErrType.Fail, ChatServer.errMsg(LiveChatErrType.Fail), ticket));
			return true;
		}
		LiveChatErrType errType = LiveChatErrType.Success;
		boolean picture = !"Voice".equals(fileType) && !"Video".equals(fileType) && !"Theme".equals(fileType);
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(picture ? PICTURE : (fileType + " " + fileId).getBytes());
		} catch (IOException e) {
			errType = LiveChatErrType.Fail;
		}
		LiveChatErrType result = errType;
		Backend.answer(() -> listener.OnGetFile(result, ChatServer.errMsg(result), ticket));
		return true;
	}

	/** The ladies of the data set no conditions on the men their auto invites go to. */
	@Implementation
	protected static boolean GetLadyCondition(String womanId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		Backend.Lady lady = womanId == null ? null : Backend.get().findLady(womanId);
		LiveChatLadyCondition condition = null;
		if (lady != null) {
			condition = new LiveChatLadyCondition();
			condition.womanId = womanId;
			condition.startAge = 18;
			condition.endAge = 99;
		}
		LiveChatLadyCondition answer = condition;
		LiveChatErrType errType = lady == null ? LiveChatErrType.Fail : LiveChatErrType.Success;
		Backend.answer(() -> listener.OnGetLadyCondition(errType, ChatServer.errMsg(errType), womanId, answer));
		return true;
	}

	/** The texts of the lady's last auto invite. */
	@Implementation
	protected static boolean GetLadyCustomTemplate(String womanId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		List<String> texts;
		synchronized (server) {
			texts = server.templates.containsKey(womanId) ? new ArrayList<>(server.templates.get(womanId)) : new ArrayList<>();
		}
		String[] contents = texts.toArray(new String[0]);
		boolean[] flags = new boolean[contents.length];
		java.util.Arrays.fill(flags, true);
		Backend.answer(() -> listener.OnGetLadyCustomTemplate(LiveChatErrType.Success, "", womanId, contents, flags));
		return true;
	}

	/** The app reports an auto invite it showed: the lady's invitation is then open for the member to answer. */
	@Implementation
	protected static boolean UploadPopLadyAutoInvite(String womanId, String message, String key) {
		ChatServer server = server();
		if (listener() == null || server.member() == null) {
			return false;
		}
		synchronized (server) {
			server.shownAutoInvites.add(new String[]{womanId, message, key});
			if (!server.sessions.containsKey(womanId) && !server.invites.containsKey(womanId)) {
				server.invites.put(womanId, Backend.get().newId("LC"));
			}
		}
		return true;
	}

	private static LCPaidThemeInfo info(ChatServer.PaidTheme theme, String manId) {
		return new LCPaidThemeInfo(theme.themeId, manId, theme.womanId, theme.startTime, theme.endTime, ChatServer.now(), theme.updateTime);
	}

	@Implementation
	protected static boolean GetAllPaidTheme() {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		Backend.Member member = server.member();
		if (member == null) {
			Backend.answer(() -> listener.OnGetAllPaidTheme(LiveChatErrType.ConnectFail, ChatServer.errMsg(LiveChatErrType.ConnectFail), new LCPaidThemeInfo[0]));
			return true;
		}
		List<LCPaidThemeInfo> list = new ArrayList<>();
		synchronized (server) {
			for (ChatServer.PaidTheme theme : server.paidThemes) {
				list.add(info(theme, member.manId));
			}
		}
		LCPaidThemeInfo[] array = list.toArray(new LCPaidThemeInfo[0]);
		Backend.answer(() -> listener.OnGetAllPaidTheme(LiveChatErrType.Success, "", array));
		return true;
	}

	private static ChatServer.PaidTheme findTheme(ChatServer server, String womanId, String themeId) {
		for (ChatServer.PaidTheme theme : server.paidThemes) {
			if (theme.womanId.equals(womanId) && theme.themeId.equals(themeId) && theme.endTime > ChatServer.now()) {
				return theme;
			}
		}
		return null;
	}

	/** Themes are those of the theme config (T1, T2 …); paying ("theme") makes one paid with the lady for THEME_SECONDS. */
	@Implementation
	protected static boolean ManFeeTheme(String womanId, String themeId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		Backend backend = Backend.get();
		ChatServer server = server();
		Backend.Member member = server.member();
		List<String> themes = backend.lists.get("themes");
		int index = themeId != null && themeId.startsWith("T") ? parse(themeId.substring(1)) : 0;
		LiveChatErrType errType;
		ChatServer.PaidTheme paid = null;
		if (member == null) {
			errType = LiveChatErrType.ConnectFail;
		} else if (themes == null || index < 1 || index > themes.size() || backend.findLady(womanId) == null) {
			errType = LiveChatErrType.Fail;
		} else if (!backend.charge(backend.price("theme"))) {
			errType = LiveChatErrType.NoMoney;
		} else {
			errType = LiveChatErrType.Success;
			synchronized (server) {
				paid = findTheme(server, womanId, themeId);
				int now = ChatServer.now();
				if (paid == null) {
					paid = new ChatServer.PaidTheme();
					paid.womanId = womanId;
					paid.themeId = themeId;
					paid.startTime = now;
					paid.endTime = now;
					server.paidThemes.add(paid);
				}
				paid.endTime += ChatServer.THEME_SECONDS;
				paid.updateTime = now;
			}
		}
		LCPaidThemeInfo info = paid == null ? null : info(paid, member.manId);
		Backend.answer(() -> listener.OnManFeeTheme(errType, ChatServer.errMsg(errType), womanId, themeId, info));
		return true;
	}

	private static int parse(String number) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Only a paid theme can be applied. */
	@Implementation
	protected static boolean ManApplyTheme(String womanId, String themeId) {
		LiveChatClientListener listener = listener();
		if (listener == null) {
			return false;
		}
		ChatServer server = server();
		Backend.Member member = server.member();
		LiveChatErrType errType;
		LCPaidThemeInfo info = null;
		synchronized (server) {
			ChatServer.PaidTheme paid = member == null ? null : findTheme(server, womanId, themeId);
			if (member == null) {
				errType = LiveChatErrType.ConnectFail;
			} else if (paid == null) {
				errType = LiveChatErrType.Fail;
			} else {
				for (ChatServer.PaidTheme theme : server.paidThemes) {
					if (theme.womanId.equals(womanId)) {
						theme.applied = theme == paid;
					}
				}
				errType = LiveChatErrType.Success;
				info = info(paid, member.manId);
			}
		}
		LCPaidThemeInfo answer = info;
		Backend.answer(() -> listener.OnManApplyTheme(errType, ChatServer.errMsg(errType), womanId, themeId, answer));
		return true;
	}
}
