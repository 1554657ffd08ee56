package serverstub.chat;

import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import serverstub.Backend;
import serverstub.live.LiveState;

/**
 * Stand-in for the chat and IM servers behind LiveChatClient, LCCamShareClient and IMClient: the chat
 * login, the sessions with ladies, their invitations, cam shares, paid themes and the live rooms entered.
 * Accounts, credits, prices and ladies are the Backend's; messages are stored there too (kind "chat" for
 * text, "chatEmotion", "chatMagicIcon", "chatPhoto", "chatVoice" for the rest, "chatLadyPhoto", "chatLadyVideo"
 * for a lady's private photo and video). A lady's message or
 * invitation is a server event: the back end or a test pushes it with the push* methods.
 */
public final class ChatServer {

	/** How long a paid chat theme stays paid. */
	public static final int THEME_SECONDS = 24 * 3600;

	/** A cam share between the member and a lady. */
	public static class CamShare {
		public String inviteId;
		public boolean fromLady;
		public boolean accepted;
		public boolean streaming;
		public boolean paused;
	}

	/** A chat theme the member paid for with a lady. */
	public static class PaidTheme {
		public String womanId;
		public String themeId;
		public int startTime;
		public int endTime;
		public int updateTime;
		public boolean applied;
	}

	/** A live room the member may enter. */
	public static class Room {
		public String roomId;
		public String anchorId;
		public IMRoomInItem.IMLiveRoomType type;
	}

	/* The listeners the clients were started with (they outlive a Backend reset, as the app's clients do). */
	static LiveChatClientListener chatListener;
	static LCCamShareClient.OnLCCamShareClientListener camShareListener;
	static IMClientListener imListener;
	static com.quatelin.livemodule.livechat.jni.LiveChatClientListener liveChatListener;

	private static ChatServer instance;
	private static Backend owner;

	/** The dating session the chat login was made on; chat calls work while it is the open one. */
	Backend.Session chatSession;
	/** Open chat sessions: lady id to invite id. */
	public final Map<String, String> sessions = new LinkedHashMap<>();
	/** Invitations of ladies the member has not answered: lady id to invite id. */
	public final Map<String, String> invites = new LinkedHashMap<>();
	/** Cam shares by lady id. */
	public final Map<String, CamShare> camShares = new LinkedHashMap<>();
	public final List<PaidTheme> paidThemes = new ArrayList<>();
	/** Auto invite texts of the ladies, by lady id, as their last auto invite carried them. */
	public final Map<String, List<String>> templates = new LinkedHashMap<>();
	/** Auto invites the app reported as shown: lady id, text, key. */
	public final List<String[]> shownAutoInvites = new ArrayList<>();
	public boolean localVideoEnabled = true;
	/** Rooms opened by the back end, by room id. */
	public final Map<String, Room> rooms = new LinkedHashMap<>();
	/** The rooms the member is in. */
	public final List<String> roomsIn = new ArrayList<>();
	/** Broadcasters the member has an open live chat with (opening one is paid). */
	public final List<String> liveChatSessions = new ArrayList<>();
	/** Private-show invitations of broadcasters not answered yet: invite id to broadcaster id. */
	public final Map<String, String> anchorInvites = new LinkedHashMap<>();

	private ChatServer() {
	}

	/** The chat state of the current Backend (a fresh one after Backend.reset()). */
	public static synchronized ChatServer get() {
		Backend backend = Backend.get();
		if (instance == null || owner != backend) {
			instance = new ChatServer();
			owner = backend;
		}
		return instance;
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** The member of the chat login, or null when it was not made on the open dating session. */
	public Backend.Member member() {
		Backend backend = Backend.get();
		return chatSession != null && chatSession == backend.session ? backend.session.member : null;
	}

	/** The member of the live session, which the IM client works on. */
	static Backend.Member liveMember() {
		return LiveState.get().member();
	}

	static LiveChatClient.UserStatusType status(Backend.Lady lady) {
		return lady.online ? LiveChatClient.UserStatusType.USTATUS_ONLINE : LiveChatClient.UserStatusType.USTATUS_OFFLINE_OR_HIDDEN;
	}

	static LiveChatTalkUserListItem talkUser(Backend.Lady lady) {
		return new LiveChatTalkUserListItem(lady.id, lady.firstName, lady.age, lady.country, lady.photoUrl, 0,
				LiveChatClient.ClientType.CLIENT_WEB.ordinal(), 0, 0, status(lady).ordinal());
	}

	static LiveChatTalkUserListItem talkUser(Backend.Member member) {
		int age = 0;
		if (member.birthday != null && member.birthday.matches("\\d{4}-.*")) {
			age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(member.birthday.substring(0, 4));
		}
		return new LiveChatTalkUserListItem(member.manId, member.firstName, age, member.country, member.photoUrl, 0,
				LiveChatClient.ClientType.CLIENT_ANDROID.ordinal(), 0, 0, LiveChatClient.UserStatusType.USTATUS_ONLINE.ordinal());
	}

	/** The ladies the member talks with: open sessions, invitations and chat history, in that order. */
	public synchronized List<Backend.Lady> talkLadies() {
		Backend backend = Backend.get();
		Backend.Member member = member();
		List<String> ids = new ArrayList<>(sessions.keySet());
		for (String id : invites.keySet()) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		if (member != null) {
			for (Backend.Message message : backend.messages) {
				if (message.kind.startsWith("chat")) {
					String other = member.manId.equals(message.fromId) ? message.toId : member.manId.equals(message.toId) ? message.fromId : null;
					if (other != null && !ids.contains(other)) {
						ids.add(other);
					}
				}
			}
		}
		List<Backend.Lady> ladies = new ArrayList<>();
		for (String id : ids) {
			Backend.Lady lady = backend.findLady(id);
			if (lady != null) {
				ladies.add(lady);
			}
		}
		return ladies;
	}

	/** The text messages between the member and a lady, oldest first. */
	public synchronized List<Backend.Message> history(String ladyId) {
		Backend.Member member = member();
		List<Backend.Message> found = new ArrayList<>();
		if (member != null) {
			for (Backend.Message message : Backend.get().messages) {
				if ("chat".equals(message.kind) && (message.fromId.equals(member.manId) && message.toId.equals(ladyId)
						|| message.fromId.equals(ladyId) && message.toId.equals(member.manId))) {
					found.add(message);
				}
			}
		}
		return found;
	}

	/** The chat message of that kind between the member and a lady that carries this id (a voice, photo or video), or null. */
	public synchronized Backend.Message find(String kind, String id) {
		Backend.Member member = member();
		if (member != null) {
			for (Backend.Message message : Backend.get().messages) {
				if (kind.equals(message.kind) && message.body.equals(id) && (message.fromId.equals(member.manId) || message.toId.equals(member.manId))) {
					return message;
				}
			}
		}
		return null;
	}

	/**
	 * What sending to a lady costs: opening a session ("chatMinute", an invitation's id is taken over)
	 * and the item's own price. The message is stored when it went through (Success).
	 */
	synchronized LiveChatClientListener.LiveChatErrType send(String ladyId, String kind, String body, double itemPrice, boolean camShare) {
		Backend backend = Backend.get();
		Backend.Member member = member();
		if (member == null) {
			return LiveChatClientListener.LiveChatErrType.ConnectFail;
		}
		Backend.Lady lady = ladyId == null ? null : backend.findLady(ladyId);
		if (lady == null) {
			return LiveChatClientListener.LiveChatErrType.Fail;
		}
		if (!lady.online) {
			return LiveChatClientListener.LiveChatErrType.SideOffile;
		}
		CamShare cam = camShares.get(ladyId);
		boolean inCamShare = camShare && cam != null && cam.accepted;
		double price = itemPrice + (inCamShare || sessions.containsKey(ladyId) ? 0 : backend.price("chatMinute"));
		if (!backend.charge(price)) {
			return LiveChatClientListener.LiveChatErrType.NoMoney;
		}
		if (!inCamShare) {
			openSession(ladyId);
		}
		backend.store(kind, member.manId, ladyId, body, price);
		return LiveChatClientListener.LiveChatErrType.Success;
	}

	/** The text an answer with this error carries. */
	static String errMsg(LiveChatClientListener.LiveChatErrType errType) {
		switch (errType) {
			case Success:
				return "";
			case ConnectFail:
				return "Please log in to the chat again.";
			case NoMoney:
				return "You do not have enough credits.";
			case SideOffile:
				return "The lady is offline.";
			default:
				return "The request failed.";
		}
	}

	/* ---------- Server events (pushed by the back end or a test) ---------- */

	/** A session the member already has open with a lady (opened earlier, e.g. on the web site); returns its invite id. */
	public synchronized String openSession(String ladyId) {
		String inviteId = sessions.get(ladyId);
		if (inviteId == null) {
			inviteId = invites.remove(ladyId);
			sessions.put(ladyId, inviteId != null ? inviteId : Backend.get().newId("LC"));
		}
		return sessions.get(ladyId);
	}

	/**
	 * A lady writes to the member: in a streaming cam share it carries the cam share's invite id, in an open
	 * session it is a charged session message, otherwise an invitation (free, with a new invite id). The message
	 * is stored in her history. Returns the invite id it came with, null when the member is not logged in to the chat.
	 */
	public synchronized String pushMessage(String ladyId, String text) {
		return push(ladyId, text, LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
	}

	/** A lady invites the member to a cam share (a message of the cam-share kind that AnswerInvite answers); returns its invite id. */
	public synchronized String pushCamShareInvite(String ladyId, String text) {
		String inviteId = push(ladyId, text, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE);
		if (inviteId != null) {
			CamShare cam = new CamShare();
			cam.inviteId = inviteId;
			cam.fromLady = true;
			camShares.put(ladyId, cam);
		}
		return inviteId;
	}

	private String push(String ladyId, String text, LiveChatClient.InviteStatusType inviteType) {
		Backend backend = Backend.get();
		Backend.Member member = member();
		Backend.Lady lady = backend.findLady(ladyId);
		LiveChatClientListener listener = chatListener;
		if (member == null || lady == null || listener == null) {
			return null;
		}
		boolean camShare = inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE;
		boolean charge = !camShare && sessions.containsKey(ladyId);
		CamShare cam = camShares.get(ladyId);
		String inviteId;
		if (!camShare && cam != null && cam.streaming) {
			inviteId = cam.inviteId;
		} else if (charge) {
			inviteId = sessions.get(ladyId);
		} else {
			inviteId = backend.newId("LC");
			if (!camShare && !sessions.containsKey(ladyId)) {
				invites.put(ladyId, inviteId);
			}
		}
		backend.store("chat", ladyId, member.manId, text, 0);
		LiveChatClientListener.TalkMsgType msgType = charge ? LiveChatClientListener.TalkMsgType.TMT_CHARGE : LiveChatClientListener.TalkMsgType.TMT_FREE;
		int ticket = (int) backend.newRequestId();
		String manId = member.manId;
		Backend.answer(() -> listener.OnRecvMessage(manId, lady.id, lady.firstName, inviteId, charge, ticket, msgType, text, inviteType));
		return inviteId;
	}

	/** The member's account logs in to the chat on another device: this chat login ends and the app is told so. */
	public synchronized boolean loginElsewhere() {
		LiveChatClientListener listener = chatListener;
		if (member() == null || listener == null) {
			return false;
		}
		chatSession = null;
		Backend.answer(() -> listener.OnRecvKickOffline(LiveChatClientListener.KickOfflineType.OtherLogin));
		return true;
	}

	/**
	 * A lady sends the member a private photo in their open session (kind "chatLadyPhoto", body its id): it is
	 * paid from his credits as it arrives ("chatPhoto") and comes clear, or locked when they do not reach.
	 * Returns its id, null without a session or chat login.
	 */
	public synchronized String pushPhoto(String ladyId, String desc) {
		Backend backend = Backend.get();
		String photoId = backend.newId("LP");
		return pushMedia(ladyId, "chatLadyPhoto", photoId, backend.price("chatPhoto"), (listener, manId, lady, inviteId, paid, ticket) ->
				listener.OnRecvPhoto(manId, lady.id, lady.firstName, inviteId, photoId, backend.newId("LS"), paid, desc, ticket)) ? photoId : null;
	}

	/**
	 * A lady sends the member one of her videos in their open session (kind "chatLadyVideo", body its id); he
	 * pays for it once, when he plays it ("chatVideo"). False when it is not hers, or without a session or chat login.
	 */
	public synchronized boolean pushVideo(String ladyId, String videoId, String desc) {
		Backend backend = Backend.get();
		Backend.Lady owner = backend.ladyOfVideo(videoId);
		return owner != null && owner.id.equals(ladyId) && pushMedia(ladyId, "chatLadyVideo", videoId, 0, (listener, manId, lady, inviteId, paid, ticket) ->
				listener.OnRecvVideo(manId, lady.id, lady.firstName, inviteId, videoId, backend.newId("VS"), backend.unlockedVideos.contains(videoId), desc, ticket));
	}

	private interface MediaEvent {
		void send(LiveChatClientListener listener, String manId, Backend.Lady lady, String inviteId, boolean paid, int ticket);
	}

	/** Stores a lady's photo or video for the member, charging its price as it arrives when his credits reach, and tells the app. */
	private boolean pushMedia(String ladyId, String kind, String id, double price, MediaEvent event) {
		Backend backend = Backend.get();
		Backend.Member member = member();
		Backend.Lady lady = backend.findLady(ladyId);
		LiveChatClientListener listener = chatListener;
		String inviteId = sessions.get(ladyId);
		if (member == null || lady == null || listener == null || inviteId == null) {
			return false;
		}
		boolean paid = price > 0 && backend.charge(price);
		backend.store(kind, ladyId, member.manId, id, paid ? price : 0);
		String manId = member.manId;
		int ticket = (int) backend.newRequestId();
		Backend.answer(() -> event.send(listener, manId, lady, inviteId, paid, ticket));
		return true;
	}

	/** A lady's auto invite: her text becomes her invite template, and the app asks for her conditions. */
	public synchronized boolean pushAutoInvite(String ladyId, String text) {
		Backend.Member member = member();
		LiveChatClientListener listener = chatListener;
		if (member == null || listener == null || Backend.get().findLady(ladyId) == null) {
			return false;
		}
		List<String> texts = new ArrayList<>();
		texts.add(text);
		templates.put(ladyId, texts);
		String key = Backend.get().newId("AI");
		String manId = member.manId;
		Backend.answer(() -> listener.OnRecvAutoInviteMsg(ladyId, manId, key));
		return true;
	}

	/** A lady comes online / goes offline, opens or closes her cam; the chat is told. */
	public synchronized void setLadyStatus(String ladyId, boolean online, boolean camOnline) {
		Backend.Lady lady = Backend.get().findLady(ladyId);
		if (lady == null) {
			return;
		}
		lady.online = online;
		lady.camOnline = camOnline;
		LiveChatClientListener listener = chatListener;
		if (member() != null && listener != null) {
			LiveChatClient.UserStatusType status = status(lady);
			LiveChatClient.UserStatusProtocol cam = camOnline ? LiveChatClient.UserStatusProtocol.USTATUS_PRO_CAM_ON
					: LiveChatClient.UserStatusProtocol.USTATUS_PRO_CAM_OFF;
			Backend.answer(() -> {
				listener.OnUpdateStatus(ladyId, status);
				listener.OnRecvLadyCamStatus(ladyId, cam);
			});
		}
	}

	/** Opens a live room of a broadcaster that the member can then enter (RoomIn). */
	public synchronized Room openRoom(String roomId, String anchorId, IMRoomInItem.IMLiveRoomType type) {
		Room room = new Room();
		room.roomId = roomId;
		room.anchorId = anchorId;
		room.type = type;
		rooms.put(roomId, room);
		return room;
	}

	/**
	 * The room by id; a broadcaster who is live has her public room under her own id, one who is on line (not
	 * live) and takes one-on-ones her private room.
	 */
	public synchronized Room room(String roomId) {
		Room room = rooms.get(roomId);
		if (room == null) {
			LiveState.Broadcaster anchor = roomId == null ? null : LiveState.get().broadcaster(roomId);
			if (anchor != null && anchor.isLive) {
				room = openRoom(roomId, anchor.id, IMRoomInItem.IMLiveRoomType.FreePublicRoom);
			} else if (anchor != null && anchor.online && anchor.priv.oneOnOne) {
				room = openRoom(roomId, anchor.id, IMRoomInItem.IMLiveRoomType.NormalPrivateRoom);
			}
		}
		return room;
	}

	static IMAuthorityItem authority(LiveState.Broadcaster anchor) {
		return anchor == null ? new IMAuthorityItem() : new IMAuthorityItem(anchor.priv.oneOnOne, anchor.priv.schedule);
	}

	/** The broadcaster of a room the member is in says something there; false when he is not in it. */
	public synchronized boolean pushRoomMessage(String roomId, String text) {
		Room room = rooms.get(roomId);
		LiveState.Broadcaster anchor = room == null ? null : LiveState.get().broadcaster(room.anchorId);
		IMClientListener listener = imListener;
		if (anchor == null || listener == null || !roomsIn.contains(roomId)) {
			return false;
		}
		com.quatelin.livemodule.im.listener.IMMessageItem item = new com.quatelin.livemodule.im.listener.IMMessageItem(roomId,
				(int) Backend.get().newRequestId(), anchor.id, anchor.nickName, "", 0, com.quatelin.livemodule.im.listener.IMMessageItem.MessageType.Normal,
				new com.quatelin.livemodule.im.listener.IMTextMessageContent(text), null);
		Backend.answer(() -> listener.OnRecvRoomMsg(item));
		return true;
	}

	/** The member answers a broadcaster's invitation: accepting opens her private room (its id returned), declining none. */
	public synchronized String answerAnchorInvite(String inviteId, boolean accept) {
		String anchorId = anchorInvites.remove(inviteId);
		if (anchorId == null || !accept) {
			return null;
		}
		return openRoom("PR" + inviteId, anchorId, IMRoomInItem.IMLiveRoomType.NormalPrivateRoom).roomId;
	}

	/**
	 * The member's text to a broadcaster in the live chat: opening the chat costs a chat minute of his live
	 * account, or the "chatMinute" credits when he has none. The text is stored (kind "liveChat") when it went through.
	 */
	synchronized com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType sendLiveChat(String anchorId, String text) {
		Backend.Member member = liveMember();
		if (member == null) {
			return com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType.ConnectFail;
		}
		LiveState.Broadcaster anchor = anchorId == null ? null : LiveState.get().broadcaster(anchorId);
		if (anchor == null) {
			return com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType.Fail;
		}
		if (!anchor.online) {
			return com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType.SideOffline;
		}
		double price = 0;
		if (!liveChatSessions.contains(anchorId)) {
			LiveState.Account account = LiveState.get().account(member.manId);
			if (account.chatMinutes > 0) {
				account.chatMinutes--;
				LiveState.get().record(account, "chatMin", "Live chat", "-1", anchorId);
			} else if (Backend.get().charge(Backend.get().price("chatMinute"))) {
				price = Backend.get().price("chatMinute");
				LiveState.get().record(account, "credit", "Live chat", "-" + price, anchorId);
			} else {
				// Refused: the site that sells chat minutes offers them as well as credits.
				return !LiveState.get().sellsChatMinutes()
						? com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType.NoMoney
						: com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType.NoMoneyOrChatMin;
			}
			liveChatSessions.add(anchorId);
		}
		Backend.get().store("liveChat", member.manId, anchorId, text, price);
		return com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType.Success;
	}

	/** A broadcaster writes to the member in the live chat; false when the live chat client is not started. */
	public synchronized boolean pushLiveChatMessage(String anchorId, String text) {
		LiveState.Broadcaster anchor = LiveState.get().broadcaster(anchorId);
		Backend.Member member = liveMember();
		com.quatelin.livemodule.livechat.jni.LiveChatClientListener listener = liveChatListener;
		if (member == null || anchor == null || listener == null) {
			return false;
		}
		Backend.get().store("liveChat", anchor.id, member.manId, text, 0);
		Backend.answer(() -> listener.OnRecvTextMessage(anchor.id, anchor.nickName, text));
		return true;
	}

	/** A broadcaster sends the member a photo or video in the live chat; false when the client is not started. */
	public synchronized boolean pushLiveChatMedia(String anchorId, boolean video, String url) {
		LiveState.Broadcaster anchor = LiveState.get().broadcaster(anchorId);
		Backend.Member member = liveMember();
		com.quatelin.livemodule.livechat.jni.LiveChatClientListener listener = liveChatListener;
		if (member == null || anchor == null || listener == null) {
			return false;
		}
		Backend.get().store(video ? "liveChatVideo" : "liveChatPhoto", anchor.id, member.manId, url, 0);
		Backend.answer(() -> listener.OnRecvMediaMessage(anchor.id, anchor.nickName, video, url));
		return true;
	}

	/** A broadcaster invites the member to a private show (IM event); returns the invite id, null when IM is not logged in. */
	public synchronized String pushAnchorInvite(String anchorId, String text) {
		LiveState.Broadcaster anchor = LiveState.get().broadcaster(anchorId);
		IMClientListener listener = imListener;
		if (liveMember() == null || anchor == null || listener == null) {
			return null;
		}
		String inviteId = Backend.get().newId("IV");
		anchorInvites.put(inviteId, anchor.id);
		Backend.answer(() -> listener.OnRecvAnchoeInviteNotify(anchor.id, inviteId, anchor.photoUrl, anchor.nickName, text));
		return inviteId;
	}
}
