/*
 * Keeps the man's live chat state and routes it between the native clients and the screens. Screen
 * calls such as send, download and cam share go out through LiveChatClient, LCCamShareClient or
 * RequestOperator. The answers come back through the listener methods implemented here, which
 * update the shared user, message, file and cam share state and then fan out to copies of the
 * registered listener lists. One counter, msgIdIndex, numbers messages, file tickets and queued
 * auto invites, so an answer's ticket leads back to its message or FileRequest. Messages to a lady
 * not in a session wait in waitSendMap until a config check posts its result to the main-thread
 * handler. newInstance must run before getInstance returns anything but null.
 */
package com.quatelin.livechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.livechat.jni.LCInviteFetcher;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatLadyCondition;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.OnGetChatInviteCallback;
import com.quatelin.request.OnGetMagicIconConfigCallback;
import com.quatelin.request.OnOtherEmotionConfigCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.ThemeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live chat session of the man: login, the talk users and each one's messages, sending
 * through LiveChatClient, cam share through LCCamShareClient, and the listener calls the screens
 * handle. Answers of both clients arrive on their callback thread and are passed on there.
 */
public class LiveChatManager2 implements LiveChatClientListener, LCCamShareClient.OnLCCamShareClientListener,
		LoginManager.OnLoginManagerCallback, LCPlayVideoManager.OnLCPlayVideoListener, LCShowPhotoManager.OnLcShowResultListener,
		LCInviteFetcher.OnLCInviteFetcherEventListener {

	private static final String TAG = "LiveChatManager2";

	/**
	 * Results of the balance check for messages waiting on a session, posted to handler with the
	 * user id as obj
	 */
	public enum SendMessageType {
		/**
		 * Order matters: the handler turns msg.what back into a constant with values()[msg.what],
		 * so whatever posts these must use ordinal(). Reordering them changes which action runs;
		 * for example, ordinal 1 fails the waiting messages with NoMoney.
		 */
		SendMessageList,
		SendMessageListNoMoneyFail,
		SendMessageListConnectFail
	}

	/**
	 * Kinds of file fetched through LiveChatClient.GetFile
	 */
	private enum FileType {
		/**
		 * Each constant's name() is both the type string passed to LiveChatClient.GetFile and the
		 * cache folder under livechat/, so renaming one changes the request and moves its files.
		 */
		Photo,
		VideoPhoto,
		Video,
		Voice,
		EmotionImage,
		EmotionPlayImage,
		MagicIconThumb,
		Theme
	}

	/**
	 * One file being fetched, keyed by its ticket
	 */
	private static class FileRequest {
		FileType type;
		String id;
		String filePath;
		/**
		 * Set for Photo and Voice, whose answer writes the local path back into this message.
		 */
		LCMessageItem message;
		/**
		 * Set only for VideoPhoto. isRequesting compares it, so two sizes of the same video's
		 * picture are fetched separately; for other types both sides are null and compare equal.
		 */
		RequestJniLiveChat.VideoPhotoType videoPhotoType;
		/**
		 * Set for Photo, Video and VideoPhoto. The Video and VideoPhoto answers use it with id to
		 * find every message of that lady carrying the video.
		 */
		String userId;
		String inviteId;

		FileRequest(FileType type, String id, String filePath) {
			this.type = type;
			this.id = id;
			this.filePath = filePath;
		}
	}

	/**
	 * Cam share state with one lady
	 */
	private static class CamShareSession {
		/**
		 * Starts Idle. isCamShareInProgress treats Idle, InviteAnswerError and CamshareError as
		 * not in progress, so a fresh session counts as active only after a status such as
		 * Inviting is set.
		 */
		LCCamShareClient.CamShareClientStatus status = LCCamShareClient.CamShareClientStatus.Idle;
		LCCamShareClient.CamShareClientErrorType errType = LCCamShareClient.CamShareClientErrorType.NONE;
		/**
		 * Filled when an invite is answered or succeeds, and reused by startCamShare to open the
		 * stream.
		 */
		String inviteId = "";
		String targetName = "";
		/**
		 * These three flags are only stored and read back; isPaused is also passed to
		 * LCCamShareClient.SetPaused.
		 */
		boolean isPaused;
		boolean isInBackground;
		boolean isVideoSwapped;
	}

	/**
	 * Created once by newInstance; getInstance returns null before that.
	 */
	private static LiveChatManager2 instance;

	public Context context;
	/**
	 * Runs on the main looper, so waiting messages are sent or failed on the main thread whatever
	 * thread posted the balance check result.
	 */
	public Handler handler;
	public LCCamShareClient camShareClient;

	private LadyDetailManager ladyDetailManager;

	// 会话
	private boolean isLogin = false;
	private String userId = "";
	private String sid = "";
	private String deviceId = "";
	/**
	 * Used by LiveChatClient.Init on the next loginLiveChat. setProxyDomains stores new values and
	 * clears isInit so the clients are set up again with them.
	 */
	private String[] proxyDomains = new String[0];
	private int port = -1;
	/**
	 * True once both clients' Init succeeded; while false, each loginLiveChat tries the setup
	 * again.
	 */
	private boolean isInit = false;

	/**
	 * One counter for message ids, file tickets and queued auto invites, starting at 1. Because
	 * all of them share it, a ticket in a client answer leads back to exactly one message or
	 * FileRequest.
	 */
	private AtomicInteger msgIdIndex = new AtomicInteger(1);
	private UserManager userManager = new UserManager();
	private LadyInfoCache ladyInfoCache = new LadyInfoCache();
	private TalkUserFilter talkUserFilter = new TalkUserFilter();
	private RoomEventReporter roomEventReporter = new RoomEventReporter();
	private InviteCoordinator inviteCoordinator;
	private LCInviteFetcher inviteFetcher;
	private AutoInviteManager autoInviteManager;
	private LCPlayVideoManager playVideoManager;
	private LCShowPhotoManager showPhotoManager;
	/**
	 * Filled from the talk list's block ids and replaced in full on each successful answer.
	 */
	private HashSet<String> blockList = new HashSet<String>();

	/**
	 * Messages to ladies not yet in a session, waiting for the balance check
	 */
	private HashMap<String, ArrayList<LCMessageItem>> waitSendMap = new HashMap<String, ArrayList<LCMessageItem>>();

	/**
	 * Keyed by the ticket passed to GetFile. An entry lives from the request until OnGetFile
	 * removes it, and while it lives isRequesting blocks a second fetch of the same file.
	 */
	private HashMap<Integer, FileRequest> fileRequests = new HashMap<Integer, FileRequest>();

	// 表情, 小高表, 主题
	private OtherEmotionConfigItem emotionConfig;
	private MagicIconConfig magicIconConfig;
	/**
	 * Caches of emotion and magic icon items by id, filled lazily by getEmotion and getMagicIcon
	 * from files already on disk; each map serves as its own lock.
	 */
	private HashMap<String, LCEmotionItem> emotionMap = new HashMap<String, LCEmotionItem>();
	private HashMap<String, LCMagicIconItem> magicIconMap = new HashMap<String, LCMagicIconItem>();
	private LCThemeManager themeManager = new LCThemeManager();

	// Cam share
	private HashMap<String, CamShareSession> camShareMap = new HashMap<String, CamShareSession>();
	/**
	 * Surfaces registered per lady for the cam share video; a list never holds the same
	 * SurfaceView twice.
	 */
	private HashMap<String, ArrayList<SurfaceView>> videoSurfaces = new HashMap<String, ArrayList<SurfaceView>>();
	/**
	 * Holders kept by setRecordSurface and startLocalPreview. The remove and stop methods clear
	 * them only when handed the same holder, so one screen's cleanup does not drop a holder
	 * another screen set afterwards.
	 */
	private SurfaceHolder recordSurface;
	private SurfaceHolder previewSurface;
	/**
	 * Starts true; setLocalVideoEnabled keeps it in step with
	 * LCCamShareClient.SetLocalVideoEnabled.
	 */
	private boolean isLocalVideoEnabled = true;

	// 监听
	private final ArrayList<LiveChatManagerOtherListener> otherListeners = new ArrayList<LiveChatManagerOtherListener>();
	/**
	 * Each list serves as its own lock. Callbacks walk a copy made by copyOf, so a listener may
	 * register or unregister during a callback without disturbing the loop.
	 */
	private final ArrayList<LiveChatManagerMessageListener> messageListeners = new ArrayList<LiveChatManagerMessageListener>();
	private final ArrayList<LiveChatManagerEmotionListener> emotionListeners = new ArrayList<LiveChatManagerEmotionListener>();
	private final ArrayList<LiveChatManagerPhotoListener> photoListeners = new ArrayList<LiveChatManagerPhotoListener>();
	private final ArrayList<LiveChatManagerVoiceListener> voiceListeners = new ArrayList<LiveChatManagerVoiceListener>();
	private final ArrayList<LiveChatManagerVideoListener> videoListeners = new ArrayList<LiveChatManagerVideoListener>();
	private final ArrayList<LiveChatManagerMagicIconListener> magicIconListeners = new ArrayList<LiveChatManagerMagicIconListener>();
	private final ArrayList<LiveChatManagerThemeListener> themeListeners = new ArrayList<LiveChatManagerThemeListener>();
	private final ArrayList<LCCamShareClient.OnLCCamShareClientListener> camShareListeners = new ArrayList<LCCamShareClient.OnLCCamShareClientListener>();

	/**
	 * The context of the first call is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static LiveChatManager2 newInstance(Context context) {
		if (instance == null) {
			instance = new LiveChatManager2(context);
		}
		return instance;
	}

	public static LiveChatManager2 getInstance() {
		return instance;
	}

	/**
	 * The invite coordinator is built first, from the shared user manager, filter, reporter and
	 * lady cache, because the fetcher built next takes it. The auto invite and both fee managers
	 * are handed this object.
	 */
	private LiveChatManager2(Context context) {
		this.context = context;
		this.camShareClient = new LCCamShareClient();
		this.inviteCoordinator = new InviteCoordinator(userManager, talkUserFilter, roomEventReporter, ladyInfoCache);
		this.inviteFetcher = new LCInviteFetcher(inviteCoordinator, ladyInfoCache);
		this.inviteFetcher.setOnLCInviteFetcherEventListener(this);
		this.autoInviteManager = new AutoInviteManager(this);
		this.playVideoManager = new LCPlayVideoManager(this);
		this.showPhotoManager = new LCShowPhotoManager(this);
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// obj holds the lady's id. The message type decides whether her waiting messages
				// go to the client or are all marked failed.
				String toId = (String) msg.obj;
				switch (SendMessageType.values()[msg.what]) {
					case SendMessageList:
						sendWaitMessages(toId);
						break;
					case SendMessageListNoMoneyFail:
						failWaitMessages(toId, LiveChatErrType.NoMoney);
						break;
					case SendMessageListConnectFail:
						failWaitMessages(toId, LiveChatErrType.ConnectFail);
						break;
				}
			}
		};
	}

	public void setLadyDetailManager(LadyDetailManager ladyDetailManager) {
		this.ladyDetailManager = ladyDetailManager;
	}

	/**
	 * Snapshot taken under the list's lock. For example, with two listeners copied, if the first
	 * removes itself mid-loop the loop still calls the second.
	 */
	private static <T> ArrayList<T> copyOf(ArrayList<T> list) {
		synchronized (list) {
			return new ArrayList<T>(list);
		}
	}

	private static <T> void add(ArrayList<T> list, T listener) {
		synchronized (list) {
			// A null listener, or one already in the list, is ignored, so registering twice still
			// brings one call per event.
			if (listener != null && !list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	private static <T> void remove(ArrayList<T> list, T listener) {
		synchronized (list) {
			list.remove(listener);
		}
	}

	/******************************** 登录 ********************************/

	/**
	 * App login: apply the site config, which logs into live chat
	 */
	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
		// Only a successful login with an item goes on. The current site is read now and handed,
		// with the item and this manager, to SiteConfigCallback.
		if (isSuccess && item != null) {
			WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
			ConfigManager.getInstance().getConfig(new SiteConfigCallback(this, site, item));
		}
	}

	@Override
	public void OnLogout(boolean isSuccess) {
		// true resets the account as well, so userId, sid and the user list are cleared.
		logout(true);
	}

	public void setProxyDomains(String[] domains, int port) {
		this.proxyDomains = domains;
		this.port = port;
		this.isInit = false;
	}

	public boolean loginLiveChat(String userId, String sid, String deviceId, boolean videoReceived) {
		boolean result = false;
		if (!isInit) {
			// && stops at a failed LiveChatClient.Init, so LCCamShareClient.Init runs only after
			// it succeeded. A failure leaves isInit false, and the next call retries both.
			isInit = LiveChatClient.Init(this, proxyDomains, port) && LCCamShareClient.Init(this);
		}
		if (isInit) {
			// Stored before the login call; they later address sent messages, invite requests and
			// fee requests.
			this.userId = userId;
			this.sid = sid;
			this.deviceId = deviceId;
			// The outcome comes later through OnLogin(LiveChatErrType, ...); the value here is
			// only what the Login call returned.
			result = LiveChatClient.Login(userId, sid, deviceId, LiveChatClient.ClientType.CLIENT_ANDROID.ordinal(),
					LiveChatClient.UserSexType.USER_SEX_MALE.ordinal());
		}
		Log.i(TAG, "loginLiveChat userId:" + userId + " result:" + result);
		return result;
	}

	/**
	 * Ends the session; with isResetParam the account is forgotten as well
	 */
	public boolean logout(boolean isResetParam) {
		// isLogin drops to false at once, before any answer; the invite fetcher, the coordinator
		// and both fee managers are reset.
		boolean result = LiveChatClient.Logout(isResetParam);
		isLogin = false;
		inviteFetcher.stop();
		inviteCoordinator.reset();
		playVideoManager.clear();
		showPhotoManager.clear();
		// Messages still waiting for the balance check are dropped here, and no failure is
		// reported for them.
		synchronized (waitSendMap) {
			waitSendMap.clear();
		}
		// Without reset, the account and the users with their messages are kept for the next
		// login; deviceId is kept either way.
		if (isResetParam) {
			userId = "";
			sid = "";
			userManager.removeAllUserItem();
		}
		return result;
	}

	/**
	 * isLogin and isLoggedIn read the same flag. It is set by the client's login callback and
	 * cleared by logout, the logout callback and a kick.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public boolean isLoggedIn() {
		return isLogin;
	}

	@Override
	public void OnLogin(LiveChatErrType errType, String errMsg, boolean isAutoLogin, int serverTime) {
		// Listeners are told on failure too; only success sets the server time and starts the
		// follow-up requests.
		isLogin = (errType == LiveChatErrType.Success);
		if (isLogin) {
			// Set first, so history times converted by GetLocalTimeWithServerTime afterwards use
			// this login's server time.
			LCMessageItem.SetServerTime(serverTime);
			LiveChatClient.GetTalkList();
			// the man's own profile, which ladies' auto invite conditions are checked against
			LiveChatClient.GetUserInfo(userId);
			// Started last, after the talk list and own profile requests have gone out.
			inviteFetcher.startGetInvite();
		}
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnLogin(errType, errMsg, isAutoLogin);
		}
	}

	@Override
	public void OnLogout(LiveChatErrType errType, String errMsg, boolean isAutoLogin) {
		isLogin = false;
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnLogout(errType, errMsg, isAutoLogin);
		}
	}

	@Override
	public void OnRecvKickOffline(KickOfflineType kickType) {
		// The fetcher stops, but users, messages and waiting messages stay until logout.
		isLogin = false;
		inviteFetcher.stop();
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnRecvKickOffline(kickType);
		}
	}

	/******************************** 用户 ********************************/

	/**
	 * Never null: an unknown lady is added with no chat
	 */
	public LCUserItem getUserItem(String userId) {
		return userManager.getUserItem(userId);
	}

	/**
	 * getUserWithId and getTalkManager return the same user item as getUserItem.
	 */
	public LCUserItem getUserWithId(String userId) {
		return userManager.getUserItem(userId);
	}

	/**
	 * The lady's chat, whose messages a screen lists
	 */
	public LCUserItem getTalkManager(String userId) {
		return userManager.getUserItem(userId);
	}

	/**
	 * Both read the lady profile that updateUserInfo stored in the lady cache from the talk list
	 * and user info answers.
	 */
	public LiveChatTalkUserListItem getTalkUserItem(String userId) {
		return ladyInfoCache.getLadyInfo(userId);
	}

	public LiveChatTalkUserListItem getTalkUserListItem(String userId) {
		return ladyInfoCache.getLadyInfo(userId);
	}

	public boolean isInBlockList(String userId) {
		synchronized (blockList) {
			return blockList.contains(userId);
		}
	}

	/**
	 * getUserInfo and requestUserInfo start the same request; the answer arrives in OnGetUserInfo.
	 */
	public boolean getUserInfo(String userId) {
		return LiveChatClient.GetUserInfo(userId);
	}

	public boolean requestUserInfo(String userId) {
		return LiveChatClient.GetUserInfo(userId);
	}

	/**
	 * The answer arrives in OnGetUsersInfo, which stores each returned lady through
	 * updateUserInfo.
	 */
	public int getUsersInfo(String[] userIds) {
		return LiveChatClient.GetUsersInfo(userIds);
	}

	public boolean getSessionInfo(String userId) {
		return LiveChatClient.GetSessionInfo(userId);
	}

	public boolean getHistoryMessage(String userId) {
		return LiveChatClient.GetHistoryMessage(userId);
	}

	public boolean endTalk(String userId) {
		// Returns false without asking the client when not logged in; a successful end arrives in
		// OnEndTalk.
		return isLogin && LiveChatClient.EndTalk(userId);
	}

	/**
	 * Ends the text chat with a lady, so that a cam share can start
	 */
	public boolean endLiveChat(String userId) {
		return endTalk(userId);
	}

	/**
	 * Copies the profile into both the lady cache and her user item, so the name and status in her
	 * chat match the cache.
	 */
	private void updateUserInfo(LiveChatTalkUserListItem item) {
		ladyInfoCache.updateLadyInfo(item);
		LCUserItem userItem = userManager.getUserItem(item.userId);
		userItem.userName = item.userName;
		userItem.statusType = item.statusType;
		userItem.mUserDTO = item;
	}

	@Override
	public void OnGetTalkList(LiveChatErrType errType, String errMsg, LiveChatTalkUserListItem[] userList, String[] inviteIds, String[] blockIds) {
		if (errType == LiveChatErrType.Success) {
			// userList and inviteIds are parallel, with inviteIds[i] belonging to userList[i]. For
			// example, ids "" and "i5" give the first lady Other and the second InChatCharge with
			// invite i5.
			for (int i = 0; i < userList.length; i++) {
				updateUserInfo(userList[i]);
				LCUserItem userItem = userManager.getUserItem(userList[i].userId);
				userItem.inviteId = inviteIds[i];
				userItem.chatType = TextUtils.isEmpty(inviteIds[i]) ? LCUserItem.ChatType.Other : LCUserItem.ChatType.InChatCharge;
			}
			// The filter gets the same array. On failure, the users and the block list keep their
			// previous values.
			talkUserFilter.setUserItems(userList);
			// Replaced in full rather than merged, so an id missing from the new answer is no
			// longer blocked here.
			synchronized (blockList) {
				blockList.clear();
				for (String blockId : blockIds) {
					blockList.add(blockId);
				}
			}
		}
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnGetTalkList(errType, errMsg);
		}
	}

	@Override
	public void OnGetUserInfo(LiveChatErrType errType, String errMsg, String userId, LiveChatTalkUserListItem item) {
		if (errType == LiveChatErrType.Success && item != null) {
			// The man's own profile goes to the auto invite manager, not to the lady cache, so he
			// is never stored among the ladies.
			if (userId.equals(this.userId)) {
				autoInviteManager.setTalkUser(item);
			} else {
				updateUserInfo(item);
			}
		}
		// The fetcher is told of every answer, failed ones included, before the screens are.
		inviteFetcher.OnGetUserInfo(errType, errMsg, userId, item);
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnGetUserInfo(errType, errMsg, userId, item);
		}
	}

	@Override
	public void OnGetUsersInfo(LiveChatErrType errType, String errMsg, int seq, String[] userIds, LiveChatTalkUserListItem[] itemList) {
		if (errType == LiveChatErrType.Success) {
			for (LiveChatTalkUserListItem item : itemList) {
				updateUserInfo(item);
			}
		}
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnGetUsersInfo(errType, errMsg, userIds, itemList);
		}
	}

	@Override
	public void OnGetSessionInfo(LiveChatErrType errType, String errMsg, String userId, LiveChatSessionInfoItem item) {
		if (errType == LiveChatErrType.Success && item != null) {
			// Only the invite id is taken from the session info; the chat type is left as it was.
			LCUserItem userItem = userManager.getUserItem(userId);
			userItem.inviteId = item.inviteId;
		}
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnGetSessionInfo(errType, errMsg, userId, item);
		}
	}

	@Override
	public void OnGetHistoryMessage(LiveChatErrType errType, String errMsg, String userId, String inviteId,
			int[] sendTypes, String[] messages, int[] createTimes) {
		LCUserItem userItem = userManager.getUserItem(userId);
		boolean isSuccess = (errType == LiveChatErrType.Success);
		// On failure nothing changes, and listeners still get the user item with its current
		// messages. The errno passed on is the error type's ordinal as text.
		if (isSuccess) {
			// The history carries texts alone: the messages held (photos, voices, ...) stay, its texts not held yet join them by time
			ArrayList<LCMessageItem> held = userItem.getMsgList();
			for (int i = 0; i < messages.length; i++) {
				// sendTypes holds SendType ordinals. Send means the man wrote it, so from and to
				// are swapped between the two branches.
				LCMessageItem.SendType sendType = LCMessageItem.SendType.values()[sendTypes[i]];
				LCMessageItem item = new LCMessageItem();
				if (sendType == LCMessageItem.SendType.Send) {
					item.init(msgIdIndex.getAndIncrement(), sendType, this.userId, userId, inviteId, LCMessageItem.StatusType.Finish);
				} else {
					item.init(msgIdIndex.getAndIncrement(), sendType, userId, this.userId, inviteId, LCMessageItem.StatusType.Finish);
				}
				// createTimes are server times, turned into local times with the server time set
				// at login.
				item.createTime = LCMessageItem.GetLocalTimeWithServerTime(createTimes[i]);
				LCTextItem textItem = new LCTextItem();
				textItem.init(messages[i], sendType);
				item.setTextItem(textItem);
				// Matched against the first held text with the same direction and words. For
				// example, a history with "hi" twice and one held "hi" matches the first and
				// inserts the second, because a matched item is taken out of held.
				LCMessageItem same = null;
				for (LCMessageItem h : held) {
					if (same == null && h.msgType == LCMessageItem.MessageType.Text && h.sendType == sendType && h.getTextItem().message.equals(textItem.message)) {
						same = h;
					}
				}
				// With no match, same stays null, remove(null) finds nothing, and the history text
				// is inserted.
				if (!held.remove(same)) {
					userItem.insertMessage(item);
				}
			}
			// Inserted texts can fall between held ones in time, so the whole list is sorted once
			// at the end.
			userItem.sortMessages();
		}
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnGetHistoryMessage(isSuccess, String.valueOf(errType.ordinal()), errMsg, userItem);
		}
	}

	@Override
	public void OnEndTalk(LiveChatErrType errType, String errMsg, String userId) {
		if (errType == LiveChatErrType.Success) {
			LCUserItem userItem = userManager.getUserItem(userId);
			// Back to no chat: the invite id is cleared and the coordinator's invite state for her
			// is set to 0. Listeners hear only of a successful end.
			userItem.chatType = LCUserItem.ChatType.Other;
			userItem.inviteId = "";
			inviteCoordinator.updateInviteState(userId, 0);
			for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
				listener.OnUpdateStatus(userItem);
			}
		}
	}

	@Override
	public void OnUpdateStatus(String userId, LiveChatClient.UserStatusType statusType) {
		LCUserItem userItem = userManager.getUserItem(userId);
		// Compared before the new status is stored; OnChangeOnlineStatus follows OnUpdateStatus
		// only when the status really changed.
		boolean isChanged = userItem.statusType != statusType;
		userItem.statusType = statusType;
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnUpdateStatus(userItem);
			if (isChanged) {
				listener.OnChangeOnlineStatus(userItem);
			}
		}
	}

	@Override
	public void OnRecvEMFNotice(String fromId, TalkEmfNoticeType noticeType) {
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnRecvEMFNotice(fromId, noticeType);
		}
	}

	@Override
	public void OnRecvLadyCamStatus(String womanId, LiveChatClient.UserStatusProtocol status) {
		// The cam is open only for USTATUS_PRO_CAM_ON; any other status clears it.
		userManager.getUserItem(womanId).isCamOpen = (status == LiveChatClient.UserStatusProtocol.USTATUS_PRO_CAM_ON);
		for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
			listener.OnRecvLadyCamStatus(womanId, status);
		}
	}

	/**
	 * Invites the ladies of another site, answered by OnGetChatInvite
	 */
	public void requestChatInvite(int siteId, int count, String[] cachedIds) {
		// Uses the stored sid and man's id. Listeners hear only of success; a failure is dropped.
		RequestOperator.getInstance().GetChatInvite(siteId, count, sid, userId, cachedIds, new OnGetChatInviteCallback() {
			@Override
			public void onGetChatInvite(boolean isSuccess, String errno, String errmsg, ChatInviteItem item) {
				if (isSuccess) {
					for (LiveChatManagerOtherListener listener : copyOf(otherListeners)) {
						listener.OnGetChatInvite(item);
					}
				}
			}
		});
	}

	/******************************** 消息 ********************************/

	/**
	 * The lady's messages of one chat session, or all of them for an empty invite id
	 */
	public List<LCMessageItem> getMessageList(String userId, String inviteId) {
		LCUserItem userItem = userManager.getUserItem(userId);
		// An empty inviteId returns the whole chat; otherwise the user item filters by that
		// invite.
		return TextUtils.isEmpty(inviteId) ? userItem.getMsgList() : userItem.getCamShareFilterMsglistByInviteId(inviteId);
	}

	public LCMessageItem getMessageWithMsgId(String userId, int msgId) {
		return userManager.getUserItem(userId).getMessage(msgId);
	}

	public boolean removeMessage(LCMessageItem item) {
		// false when the message was never filed under a lady.
		return item.getUserItem() != null && item.getUserItem().removeMessage(item);
	}

	/**
	 * A new message from the man, filed under the lady; null without a session
	 */
	private LCMessageItem createSendMessage(String toId) {
		// null while not logged in; each send method then returns null without sending.
		if (!isLogin) {
			return null;
		}
		LCUserItem userItem = userManager.getUserItem(toId);
		LCMessageItem item = new LCMessageItem();
		// The invite id is the lady's at this moment. msgId comes from the shared counter and is
		// also the ticket the client echoes in its answer.
		item.init(msgIdIndex.getAndIncrement(), LCMessageItem.SendType.Send, userId, toId, userItem.inviteId,
				LCMessageItem.StatusType.Processing);
		return item;
	}

	public LCMessageItem sendTextMessage(String toId, String content, LiveChatClient.InviteStatusType inviteType) {
		LCMessageItem item = createSendMessage(toId);
		if (item != null) {
			LCTextItem textItem = new LCTextItem();
			textItem.init(content, LCMessageItem.SendType.Send);
			item.setTextItem(textItem);
			item.inviteType = inviteType;
			sendMessageItem(item);
		}
		return item;
	}

	public LCMessageItem sendEmotion(String toId, String emotionId) {
		LCMessageItem item = createSendMessage(toId);
		if (item != null) {
			// getEmotion makes a new item for an unknown id, so the message always carries an
			// emotion item.
			item.setEmotionItem(getEmotion(emotionId));
			sendMessageItem(item);
		}
		return item;
	}

	public LCMessageItem sendMagicIcon(String toId, String magicIconId) {
		LCMessageItem item = createSendMessage(toId);
		if (item != null) {
			item.setMagicIconItem(getMagicIcon(magicIconId));
			sendMessageItem(item);
		}
		return item;
	}

	public LCMessageItem sendPhoto(String toId, String filePath) {
		LCMessageItem item = createSendMessage(toId);
		if (item != null) {
			// The photo and send ids stay empty until OnSendPhoto fills them. The last argument
			// marks it charged, so requestPhoto downloads it rather than asking for a fee.
			item.setPhotoItem(new LCPhotoItem("", "", "", filePath, true));
			sendMessageItem(item);
		}
		return item;
	}

	public LCMessageItem sendVoice(String toId, String filePath, String fileType, int timeLength) {
		LCMessageItem item = createSendMessage(toId);
		if (item != null) {
			// voiceId stays empty until OnSendVoice stores the server's id.
			item.setVoiceItem(new LCVoiceItem("", filePath, fileType, timeLength));
			sendMessageItem(item);
		}
		return item;
	}

	/**
	 * A lady in a session (or a cam share) gets the message at once; otherwise it waits for the
	 * balance check, which the first waiting message starts
	 */
	private void sendMessageItem(LCMessageItem item) {
		LCUserItem userItem = userManager.getUserItem(item.toId);
		// Filed first, so the message shows at once and the answer's ticket finds it through
		// getMessage.
		userItem.insertMessage(item);
		// A cam share invite message goes out even with no session, skipping the balance check.
		if (userItem.isInSession() || item.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
			sendToClient(item);
		} else {
			boolean isFirst;
			synchronized (waitSendMap) {
				ArrayList<LCMessageItem> list = waitSendMap.get(item.toId);
				// Only the message that opens a lady's list starts a check. For example, three
				// quick texts to a lady not in a session make one list of three and a single
				// MinChatConfigCallback, and all three go or fail together.
				isFirst = (list == null);
				if (isFirst) {
					list = new ArrayList<LCMessageItem>();
					waitSendMap.put(item.toId, list);
				}
				list.add(item);
			}
			if (isFirst) {
				// Started outside the lock; its result comes back to handler as a SendMessageType
				// with the lady's id.
				ConfigManager.getInstance().getConfig(new MinChatConfigCallback(this, item.toId));
			}
		}
	}

	private void sendToClient(LCMessageItem item) {
		boolean result = false;
		switch (item.msgType) {
			case Text:
				// Each branch passes msgId as the ticket; a message type with no branch keeps
				// result false.
				result = LiveChatClient.SendTextMessage(item.toId, item.getTextItem().message, item.getTextItem().illegal,
						item.msgId, item.inviteType.ordinal());
				break;
			case Emotion:
				result = LiveChatClient.SendEmotion(item.toId, item.getEmotionItem().emotionId, item.msgId);
				break;
			case MagicIcon:
				result = LiveChatClient.SendMagicIcon(item.toId, item.getMagicIconItem().getMagicIconId(), item.msgId);
				break;
			case Photo:
				result = LiveChatClient.SendPhoto(item.toId, item.inviteId, item.getPhotoItem().srcFilePath, item.msgId);
				break;
			case Voice:
				result = LiveChatClient.SendVoice(item.toId, item.getVoiceItem().filePath, item.getVoiceItem().fileType,
						item.getVoiceItem().timeLength, item.msgId);
				break;
			default:
				break;
		}
		// A send the client refused is marked failed here at once, as a ConnectFail with an empty
		// message.
		if (!result) {
			onSendResult(LiveChatErrType.ConnectFail, "", item.toId, item.msgId);
		}
	}

	private void sendWaitMessages(String toId) {
		ArrayList<LCMessageItem> list;
		synchronized (waitSendMap) {
			// The list is taken out of the map under the lock, so a later message to the same lady
			// starts a new list and a new check.
			list = waitSendMap.remove(toId);
		}
		if (list != null) {
			for (LCMessageItem item : list) {
				sendToClient(item);
			}
		}
	}

	private void failWaitMessages(String toId, LiveChatErrType errType) {
		ArrayList<LCMessageItem> list;
		synchronized (waitSendMap) {
			list = waitSendMap.remove(toId);
		}
		if (list != null) {
			for (LCMessageItem item : list) {
				// Each message gets the same error type with empty errno and text, and listeners
				// get the whole list in one call.
				item.statusType = LCMessageItem.StatusType.Fail;
				item.sendErrorNo = new LCSendMessageErrorItem(errType, "", "");
			}
			for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
				listener.OnSendMessageListFail(errType, list);
			}
			// NoMoney also reports the lady once, after the list failure.
			if (errType == LiveChatErrType.NoMoney) {
				for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
					listener.OnRecvNoMoneyError(userManager.getUserItem(toId), "");
				}
			}
		}
	}

	/**
	 * Files the server's answer on the sent message: Finish and the lady in a session, or Fail
	 * with the reason
	 */
	private LCMessageItem onSendResult(LiveChatErrType errType, String errMsg, String toId, int ticket) {
		LCUserItem userItem = userManager.getUserItem(toId);
		// ticket is the msgId given at send. A message removed meanwhile gives null, and the
		// callers then tell no listener.
		LCMessageItem item = userItem.getMessage(ticket);
		if (item != null) {
			if (errType == LiveChatErrType.Success) {
				item.statusType = LCMessageItem.StatusType.Finish;
				item.sendErrorNo = null;
				// The first accepted message to a lady outside a session starts a charged chat
				// with her.
				if (!userItem.isInSession()) {
					userItem.chatType = LCUserItem.ChatType.InChatCharge;
				}
			} else {
				item.statusType = LCMessageItem.StatusType.Fail;
				item.sendErrorNo = new LCSendMessageErrorItem(errType, String.valueOf(errType.ordinal()), errMsg);
			}
			// NoMoney is filed as a failure above and also reported through OnRecvNoMoneyError.
			if (errType == LiveChatErrType.NoMoney) {
				for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
					listener.OnRecvNoMoneyError(userItem, errMsg);
				}
			}
		}
		return item;
	}

	@Override
	public void OnSendTextMessage(LiveChatErrType errType, String errMsg, String userId, String message, int ticket) {
		LCMessageItem item = onSendResult(errType, errMsg, userId, ticket);
		if (item != null) {
			for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
				listener.OnSendMessage(errType, errMsg, item);
			}
		}
	}

	@Override
	public void OnSendEmotion(LiveChatErrType errType, String errMsg, String userId, String emotionId, int ticket) {
		LCMessageItem item = onSendResult(errType, errMsg, userId, ticket);
		if (item != null) {
			for (LiveChatManagerEmotionListener listener : copyOf(emotionListeners)) {
				listener.OnSendEmotion(errType, errMsg, item);
			}
		}
	}

	@Override
	public void OnSendMagicIcon(LiveChatErrType errType, String errMsg, String userId, String iconId, int ticket) {
		LCMessageItem item = onSendResult(errType, errMsg, userId, ticket);
		if (item != null) {
			for (LiveChatManagerMagicIconListener listener : copyOf(magicIconListeners)) {
				listener.OnSendMagicIcon(errType, errMsg, item);
			}
		}
	}

	@Override
	public void OnSendPhoto(LiveChatErrType errType, String errMsg, String userId, String photoId, String sendId, int ticket) {
		LCMessageItem item = onSendResult(errType, errMsg, userId, ticket);
		if (item != null) {
			// The server's photo and send ids are stored whether the send succeeded or failed.
			item.getPhotoItem().photoId = photoId;
			item.getPhotoItem().sendId = sendId;
			for (LiveChatManagerPhotoListener listener : copyOf(photoListeners)) {
				listener.OnSendPhoto(errType, errMsg, userId, item);
			}
		}
	}

	@Override
	public void OnSendVoice(LiveChatErrType errType, String errMsg, String userId, String voiceId, int ticket) {
		LCMessageItem item = onSendResult(errType, errMsg, userId, ticket);
		if (item != null) {
			item.getVoiceItem().voiceId = voiceId;
			for (LiveChatManagerVoiceListener listener : copyOf(voiceListeners)) {
				listener.OnSendVoice(errType, errMsg, voiceId, item);
			}
		}
	}

	/**
	 * A message from a lady, filed under her. Her chat state follows the message: charged means
	 * a session, otherwise she is inviting unless already in one.
	 */
	private LCMessageItem createRecvMessage(String fromId, String fromName, String inviteId, boolean charge,
			LCMessageItem.SendType sendType) {
		LCUserItem userItem = userManager.getUserItem(fromId);
		// An empty name keeps the one already known.
		if (!TextUtils.isEmpty(fromName)) {
			userItem.userName = fromName;
		}
		// The lady's invite id is overwritten by each incoming message's id.
		userItem.inviteId = inviteId;
		// For example, a free message from a lady in InChatCharge keeps that state, while the same
		// message from one with no chat makes her Invite.
		if (charge) {
			userItem.chatType = LCUserItem.ChatType.InChatCharge;
		} else if (!userItem.isInSession()) {
			userItem.chatType = LCUserItem.ChatType.Invite;
		}
		LCMessageItem item = new LCMessageItem();
		// From the lady to the man, already Finish since it has arrived.
		item.init(msgIdIndex.getAndIncrement(), sendType, fromId, userId, inviteId, LCMessageItem.StatusType.Finish);
		return item;
	}

	@Override
	public void OnRecvMessage(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket,
			TalkMsgType msgType, String message, LiveChatClient.InviteStatusType inviteType) {
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, charge, LCMessageItem.SendType.Recv);
		LCTextItem textItem = new LCTextItem();
		textItem.init(message, LCMessageItem.SendType.Recv);
		item.setTextItem(textItem);
		item.inviteType = inviteType;
		LCUserItem userItem = userManager.getUserItem(fromId);
		// Filed before the invite check, so it is in the chat whatever the coordinator decides.
		userItem.insertMessage(item);

		// A lady's invite outside a session goes through the invite queue before it is shown
		LCNormalInviteManager.HandleInviteMsgType handleType = LCNormalInviteManager.HandleInviteMsgType.PASS;
		// The coordinator decides only while she is inviting; otherwise handleType stays PASS and
		// the screens are told directly.
		if (userItem.isInWomanInvite()) {
			handleType = inviteCoordinator.handleInvite(fromId, false, msgType, null);
		}
		// HANDLE hands the message to the coordinator to show later; any value other than HANDLE
		// and PASS tells no one now.
		if (handleType == LCNormalInviteManager.HandleInviteMsgType.HANDLE) {
			inviteCoordinator.dispatchInvite(userItem.userName, toId, fromId, item);
		} else if (handleType == LCNormalInviteManager.HandleInviteMsgType.PASS) {
			for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
				listener.OnRecvMessage(item);
			}
		}
	}

	/**
	 * An invite let through by the invite fetcher
	 */
	@Override
	public void onLCInviteFetch(LCMessageItem item) {
		// an auto invite is filed under the lady only when it is shown
		if (item.getUserItem() == null) {
			// A normal invite was already filed in OnRecvMessage, so it is not added twice.
			userManager.getUserItem(item.fromId).insertMessage(item);
		}
		for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
			listener.OnRecvMessage(item);
		}
	}

	@Override
	public void OnRecvEmotion(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket,
			TalkMsgType msgType, String emotionId) {
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, charge, LCMessageItem.SendType.Recv);
		item.setEmotionItem(getEmotion(emotionId));
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerEmotionListener listener : copyOf(emotionListeners)) {
			listener.OnRecvEmotion(item);
		}
	}

	@Override
	public void OnRecvMagicIcon(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket,
			TalkMsgType msgType, String iconId) {
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, charge, LCMessageItem.SendType.Recv);
		item.setMagicIconItem(getMagicIcon(iconId));
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerMagicIconListener listener : copyOf(magicIconListeners)) {
			listener.OnRecvMagicIcon(item);
		}
	}

	@Override
	public void OnRecvVoice(String toId, String fromId, String fromName, String inviteId, boolean charge,
			TalkMsgType msgType, String voiceId, String fileType, int timeLen) {
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, charge, LCMessageItem.SendType.Recv);
		item.setVoiceItem(new LCVoiceItem(voiceId, "", fileType, timeLen));
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerVoiceListener listener : copyOf(voiceListeners)) {
			listener.OnRecvVoice(item);
		}
	}

	@Override
	public void OnRecvPhoto(String toId, String fromId, String fromName, String inviteId, String photoId, String sendId,
			boolean charge, String photoDesc, int ticket) {
		// charge is passed as false for the chat state, because a photo's charge is the fee of the
		// picture and goes into the photo item instead.
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, false, LCMessageItem.SendType.Recv);
		item.setPhotoItem(new LCPhotoItem(photoId, sendId, photoDesc, "", charge));
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerPhotoListener listener : copyOf(photoListeners)) {
			listener.OnRecvPhoto(item);
		}
	}

	@Override
	public void OnRecvVideo(String toId, String fromId, String fromName, String inviteId, String videoId, String sendId,
			boolean charge, String videoDesc, int ticket) {
		// As with photos, the video's charge goes into the video item, not into the chat state.
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, false, LCMessageItem.SendType.Recv);
		LCVideoItem videoItem = new LCVideoItem();
		videoItem.init(videoId, sendId, videoDesc, "", "", "", "", charge);
		item.setVideoItem(videoItem);
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerVideoListener listener : copyOf(videoListeners)) {
			listener.OnRecvVideo(item);
		}
	}

	@Override
	public void OnRecvWarning(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket,
			TalkMsgType msgType, String message) {
		// System is the message's direction, but its text is built as Recv.
		LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, charge, LCMessageItem.SendType.System);
		LCTextItem textItem = new LCTextItem();
		textItem.init(message, LCMessageItem.SendType.Recv);
		item.setTextItem(textItem);
		// Set after the text is attached, so the final type is Warning.
		item.msgType = LCMessageItem.MessageType.Warning;
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
			listener.OnRecvWarning(item);
		}
	}

	@Override
	public void OnRecvSystemMsg(String toId, String fromId, String inviteId, String message) {
		LCMessageItem item = new LCMessageItem();
		// Built directly, not through createRecvMessage, so the lady's chat state and invite id
		// stay as they were; from and to are taken as given.
		item.init(msgIdIndex.getAndIncrement(), LCMessageItem.SendType.System, fromId, toId, inviteId, LCMessageItem.StatusType.Finish);
		LCTextItem textItem = new LCTextItem();
		textItem.init(message, LCMessageItem.SendType.System);
		item.setTextItem(textItem);
		item.msgType = LCMessageItem.MessageType.System;
		userManager.getUserItem(fromId).insertMessage(item);
		for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
			listener.OnRecvSystemMsg(item);
		}
	}

	@Override
	public void OnRecvEditMsg(String fromId) {
		for (LiveChatManagerMessageListener listener : copyOf(messageListeners)) {
			listener.OnRecvEditMsg(fromId);
		}
	}

	/******************************** 自动邀请 ********************************/

	@Override
	public void OnRecvAutoInviteMsg(String womanId, String manId, String key) {
		// These three events go to the auto invite manager, which later calls
		// sendAutoInviteMessage.
		autoInviteManager.requestAutoInvite(womanId, manId, key);
	}

	@Override
	public void OnGetLadyCondition(LiveChatErrType errType, String errMsg, String womanId, LiveChatLadyCondition condition) {
		autoInviteManager.onLadyCondition(errType, errMsg, womanId, condition);
	}

	@Override
	public void OnGetLadyCustomTemplate(LiveChatErrType errType, String errMsg, String womanId, String[] contents, boolean[] flags) {
		autoInviteManager.onCustomTemplate(errType, errMsg, womanId, contents, flags);
	}

	/**
	 * Queues the auto invite as a message from the lady, for the invite fetcher to show
	 */
	public void sendAutoInviteMessage(LCAutoInviteItem item, String inviteMsg) {
		LCUserItem userItem = userManager.getUserItem(item.womanId);
		// An auto invite from a lady already in a session with the man is dropped.
		if (!userItem.isInSession()) {
			// Takes its own number from the shared counter, so it cannot clash with a message id
			// or a file ticket.
			inviteCoordinator.queueAutoInvite(msgIdIndex.getAndIncrement(), item, inviteMsg);
		}
	}

	/******************************** 文件 ********************************/

	private String getCachePath(FileType type, String name) {
		// For example, type Voice and name v3.aac give cacheDir/livechat/Voice/v3.aac; the folder
		// is created on each call if missing.
		File dir = new File(context.getCacheDir(), "livechat/" + type.name());
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}

	private static String existingPath(String path) {
		// An empty path and a missing file both give "", so callers test only for empty.
		return (!TextUtils.isEmpty(path) && new File(path).exists()) ? path : "";
	}

	private FileRequest findRequest(FileType type, String id) {
		synchronized (fileRequests) {
			for (FileRequest request : fileRequests.values()) {
				// Returns the first request with that type and id, whatever its picture size.
				if (request.type == type && request.id.equals(id)) {
					return request;
				}
			}
		}
		return null;
	}

	private boolean isRequesting(FileRequest request) {
		synchronized (fileRequests) {
			for (FileRequest running : fileRequests.values()) {
				if (running.type == request.type && running.id.equals(request.id)
						&& running.videoPhotoType == request.videoPhotoType) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Starts fetching a file unless the same one is already on its way
	 */
	private boolean requestFile(FileRequest request) {
		// A duplicate returns true without a second ticket; the file arrives through the first
		// request's OnGetFile.
		if (isRequesting(request)) {
			return true;
		}
		// Taken from the shared counter, so a ticket never equals a message id.
		int ticket = msgIdIndex.getAndIncrement();
		synchronized (fileRequests) {
			fileRequests.put(ticket, request);
		}
		// The ticket is in the map before GetFile is called, so an answer that arrives at once
		// finds it. If the call fails, the entry is removed again.
		boolean result = LiveChatClient.GetFile(ticket, request.type.name(), request.id, request.filePath);
		if (!result) {
			synchronized (fileRequests) {
				fileRequests.remove(ticket);
			}
		}
		return result;
	}

	@Override
	public void OnGetFile(LiveChatErrType errType, String errMsg, int ticket) {
		FileRequest request;
		synchronized (fileRequests) {
			// Removed first, so a second answer with the same ticket, or one for a ticket not in
			// the map, returns here.
			request = fileRequests.remove(ticket);
		}
		if (request == null) {
			return;
		}
		boolean isSuccess = (errType == LiveChatErrType.Success);
		switch (request.type) {
			case Photo: {
				if (isSuccess) {
					// A charged photo's download is the clear picture and fills both source paths;
					// otherwise only the fuzzy path is set.
					if (request.message.getPhotoItem().charge) {
						request.message.getPhotoItem().showSrcFilePath = request.filePath;
						request.message.getPhotoItem().srcFilePath = request.filePath;
					} else {
						request.message.getPhotoItem().showFuzzyFilePath = request.filePath;
					}
				}
				// Listeners are told on failure too, with the paths unchanged.
				for (LiveChatManagerPhotoListener listener : copyOf(photoListeners)) {
					listener.OnGetPhoto(errType, errMsg, request.message.fromId, request.message);
				}
			} break;
			case Voice: {
				if (isSuccess) {
					request.message.getVoiceItem().filePath = request.filePath;
				}
				for (LiveChatManagerVoiceListener listener : copyOf(voiceListeners)) {
					listener.OnGetVoice(errType, errMsg, request.message);
				}
			} break;
			case VideoPhoto: {
				ArrayList<LCMessageItem> list = getVideoMessages(request.userId, request.id);
				for (LiveChatManagerVideoListener listener : copyOf(videoListeners)) {
					// The path is "" on failure; the list holds every message of that lady with
					// this video.
					listener.OnGetVideoPhoto(errType, String.valueOf(errType.ordinal()), errMsg, request.userId,
							request.inviteId, request.id, request.videoPhotoType, isSuccess ? request.filePath : "", list);
				}
			} break;
			case Video: {
				ArrayList<LCMessageItem> list = getVideoMessages(request.userId, request.id);
				for (LCMessageItem item : list) {
					// Every message carrying the video gets the path, or "" after a failure.
					item.getVideoItem().videoPath = isSuccess ? request.filePath : "";
				}
				for (LiveChatManagerVideoListener listener : copyOf(videoListeners)) {
					listener.OnGetVideo(errType, request.userId, request.id, request.inviteId, isSuccess ? request.filePath : "", list);
				}
			} break;
			case EmotionImage: {
				LCEmotionItem item = getEmotion(request.id);
				if (isSuccess) {
					item.imagePath = request.filePath;
				}
				for (LiveChatManagerEmotionListener listener : copyOf(emotionListeners)) {
					listener.OnGetEmotionImage(isSuccess, item);
				}
			} break;
			case EmotionPlayImage: {
				LCEmotionItem item = getEmotion(request.id);
				if (isSuccess) {
					item.playBigPath = request.filePath;
					// The single downloaded file replaces the list of play images.
					item.playBigImages.clear();
					item.playBigImages.add(request.filePath);
				}
				for (LiveChatManagerEmotionListener listener : copyOf(emotionListeners)) {
					listener.OnGetEmotionPlayImage(isSuccess, item);
				}
			} break;
			case MagicIconThumb: {
				LCMagicIconItem item = getMagicIcon(request.id);
				if (isSuccess) {
					item.setThumbPath(request.filePath);
				}
				for (LiveChatManagerMagicIconListener listener : copyOf(magicIconListeners)) {
					listener.OnGetMagicIconThumbImage(isSuccess, item);
				}
			} break;
			case Theme: {
				if (isSuccess) {
					// Only success records the path; listeners get the request's path either way.
					themeManager.setThemePath(request.id, request.filePath);
				}
				for (LiveChatManagerThemeListener listener : copyOf(themeListeners)) {
					listener.onThemeDownloadFinish(isSuccess, request.id, request.filePath);
				}
			} break;
		}
	}

	/******************************** 图片, 语音 ********************************/

	public boolean getPhoto(String userId, int msgId, RequestJniLiveChat.PhotoSizeType sizeType) {
		LCMessageItem item = getMessageWithMsgId(userId, msgId);
		if (item == null || item.getPhotoItem() == null) {
			return false;
		}
		// For example, photo id p7 at size Large is cached as p7_Large in the Photo folder, so
		// each size has its own file and its own request.
		String id = item.getPhotoItem().photoId + "_" + sizeType.name();
		FileRequest request = new FileRequest(FileType.Photo, id, getCachePath(FileType.Photo, id));
		request.message = item;
		request.userId = userId;
		return requestFile(request);
	}

	/**
	 * Pays for a photo that is not paid for yet, otherwise downloads it clear
	 */
	public boolean requestPhoto(LCMessageItem item) {
		LCUserItem userItem = item.getUserItem();
		// Charged means already paid, so the large picture is downloaded. Otherwise the fee goes
		// through showPhotoManager with the man's id and sid and the lady's name.
		if (item.getPhotoItem().charge) {
			return getPhoto(userItem.userId, item.msgId, RequestJniLiveChat.PhotoSizeType.Large);
		}
		return showPhotoManager.addRequest(item, userId, sid, userItem.userName);
	}

	@Override
	public void OnShowPhoto(LiveChatErrType errType, String errMsg, String userId, String inviteId, String photoId, String sendId, int ticket) {
		// The fee manager matches the answer by ticket and then calls onLcShowPhoto.
		showPhotoManager.onLiveChatCallback(errType, errMsg, ticket, inviteId, photoId);
	}

	/**
	 * The fee of a photo is settled: a failure's errno is kept on the message, a paid photo is downloaded clear
	 */
	@Override
	public void onLcShowPhoto(boolean isSuccess, String errorCode, String errorMsg, LCMessageItem item) {
		// Success also clears an earlier fee error.
		item.sendErrorNo = isSuccess ? null : new LCSendMessageErrorItem(LiveChatErrType.Fail, errorCode, errorMsg);
		for (LiveChatManagerPhotoListener listener : copyOf(photoListeners)) {
			listener.OnPhotoFee(isSuccess, item.fromId, item.getPhotoItem().photoId, item);
		}
		if (isSuccess) {
			getPhoto(item.getUserItem().userId, item.msgId, RequestJniLiveChat.PhotoSizeType.Large);
		}
	}

	public boolean downloadVoice(LCMessageItem item) {
		String id = item.getVoiceItem().voiceId;
		// Named by voice id and file type; for example, v3 and aac give v3.aac.
		FileRequest request = new FileRequest(FileType.Voice, id, getCachePath(FileType.Voice, id + "." + item.getVoiceItem().fileType));
		request.message = item;
		return requestFile(request);
	}

	/******************************** 视频 ********************************/

	private ArrayList<LCMessageItem> getVideoMessages(String userId, String videoId) {
		ArrayList<LCMessageItem> list = new ArrayList<LCMessageItem>();
		// A video can appear in several messages of the same lady, and all of them are collected.
		for (LCMessageItem item : userManager.getUserItem(userId).getMsgList()) {
			if (item.getVideoItem() != null && videoId.equals(item.getVideoItem().videoId)) {
				list.add(item);
			}
		}
		return list;
	}

	public String getVideoPhotoPath(String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type) {
		// Builds the same name requestVideoPhoto writes to, so a finished download is found here;
		// the result is "" until the file exists.
		return existingPath(getCachePath(FileType.VideoPhoto, userId + "_" + inviteId + "_" + videoId + "_" + type.name()));
	}

	public boolean requestVideoPhoto(String userId, String videoId, String inviteId, RequestJniLiveChat.VideoPhotoType type) {
		FileRequest request = new FileRequest(FileType.VideoPhoto, videoId,
				getCachePath(FileType.VideoPhoto, userId + "_" + inviteId + "_" + videoId + "_" + type.name()));
		request.userId = userId;
		request.inviteId = inviteId;
		request.videoPhotoType = type;
		return requestFile(request);
	}

	public boolean getVideoPhoto(LCMessageItem item, RequestJniLiveChat.VideoPhotoType type) {
		return requestVideoPhoto(item.getUserItem().userId, item.getVideoItem().videoId, item.inviteId, type);
	}

	public boolean downloadVideoPhoto(LCMessageItem item, RequestJniLiveChat.VideoPhotoType type) {
		return getVideoPhoto(item, type);
	}

	public String getVideoPath(String userId, String inviteId, String videoId) {
		// Builds the same name getVideo writes to; the result is "" until the download has
		// finished.
		return existingPath(getCachePath(FileType.Video, userId + "_" + inviteId + "_" + videoId));
	}

	/**
	 * Downloads a paid video; false when it is not paid for or the request was not sent
	 */
	public boolean getVideo(LCMessageItem item) {
		LCVideoItem videoItem = item.getVideoItem();
		// charget marks a paid video; an unpaid one is never downloaded here.
		if (!videoItem.charget) {
			return false;
		}
		String userId = item.getUserItem().userId;
		FileRequest request = new FileRequest(FileType.Video, videoItem.videoId,
				getCachePath(FileType.Video, userId + "_" + item.inviteId + "_" + videoItem.videoId));
		request.userId = userId;
		request.inviteId = item.inviteId;
		boolean result = requestFile(request);
		// Listeners hear of the start only when the request went out or the same one was already
		// running.
		if (result) {
			for (LiveChatManagerVideoListener listener : copyOf(videoListeners)) {
				listener.OnStartGetVideo(userId, videoItem.videoId, item.inviteId, request.filePath, getVideoMessages(userId, videoItem.videoId));
			}
		}
		return result;
	}

	/**
	 * Pays for a video that is not paid for yet, otherwise downloads it
	 */
	public boolean requestVideo(LCMessageItem item) {
		if (item.getVideoItem().charget) {
			return getVideo(item);
		}
		LCUserItem userItem = item.getUserItem();
		// An unpaid video's fee goes through playVideoManager, whose answer arrives in
		// onLcPlayVideo.
		return playVideoManager.addRequest(item, userId, sid, userItem.userName);
	}

	public boolean downloadVideo(LCMessageItem item) {
		return requestVideo(item);
	}

	public boolean isVideoDownloading(String videoId) {
		// True while a download of this video waits for OnGetFile.
		return findRequest(FileType.Video, videoId) != null;
	}

	public boolean isVideoRequesting(String videoId) {
		if (isVideoDownloading(videoId)) {
			return true;
		}
		// Also true while any message of any lady with this video is paying its fee.
		for (LCUserItem userItem : userManager.getUserList()) {
			for (LCMessageItem item : getVideoMessages(userItem.userId, videoId)) {
				if (item.getVideoItem().isVideoFeeding) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void OnPlayVideo(LiveChatErrType errType, String errMsg, String userId, String inviteId, String videoId, String sendId, int ticket) {
		// The fee manager matches the answer by ticket and then calls onLcPlayVideo.
		playVideoManager.onLiveChatCallback(errType, errMsg, ticket, videoId, sendId);
	}

	/**
	 * The fee of a video is settled; a paid one is downloaded at once
	 */
	@Override
	public void onLcPlayVideo(boolean isSuccess, String errorCode, String errorMsg, LCMessageItem item) {
		for (LiveChatManagerVideoListener listener : copyOf(videoListeners)) {
			listener.OnVideoFee(isSuccess, errorCode, errorMsg, item);
		}
		// getVideo checks charget again before it downloads.
		if (isSuccess) {
			getVideo(item);
		}
	}

	/******************************** 表情, 小高表 ********************************/

	public LCEmotionItem getEmotion(String emotionId) {
		synchronized (emotionMap) {
			// The first lookup builds the item from files already in the cache, so later lookups
			// need no disk access.
			LCEmotionItem item = emotionMap.get(emotionId);
			if (item == null) {
				item = new LCEmotionItem(emotionId);
				item.imagePath = existingPath(getCachePath(FileType.EmotionImage, emotionId));
				String playPath = existingPath(getCachePath(FileType.EmotionPlayImage, emotionId));
				// A play image on disk becomes both the single play path and the only entry of
				// playBigImages.
				if (!TextUtils.isEmpty(playPath)) {
					item.playBigPath = playPath;
					item.playBigImages.add(playPath);
				}
				emotionMap.put(emotionId, item);
			}
			return item;
		}
	}

	public OtherEmotionConfigItem getEmotionConfigItem() {
		return emotionConfig;
	}

	public void requestEmotionConfig() {
		RequestOperator.getInstance().EmotionConfig(new OnOtherEmotionConfigCallback() {
			@Override
			public void OnOtherEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem config) {
				if (isSuccess) {
					// A failed answer keeps the previous config; listeners are told either way.
					emotionConfig = config;
				}
				for (LiveChatManagerEmotionListener listener : copyOf(emotionListeners)) {
					listener.OnGetEmotionConfig(isSuccess, errno, errmsg, config);
				}
			}
		});
	}

	/**
	 * Local file of an emotion type's icon, empty until fetched
	 */
	public String getEmotionTypeIcon(String typeId) {
		// Type icons are stored as type_ plus the id, for example type_3, beside the emotion
		// images in the same folder.
		return cachedOrFetch(FileType.EmotionImage, "type_" + typeId);
	}

	public boolean downloadEmotion(String emotionId) {
		return fetchFile(FileType.EmotionImage, emotionId);
	}

	public boolean requestEmotionPlayImage(String emotionId) {
		return fetchFile(FileType.EmotionPlayImage, emotionId);
	}

	/**
	 * Fetches the file of that type and id into its cache path
	 */
	private boolean fetchFile(FileType type, String id) {
		return requestFile(new FileRequest(type, id, getCachePath(type, id)));
	}

	/**
	 * The cached file's path, or "" while it is fetched
	 */
	private String cachedOrFetch(FileType type, String id) {
		String path = getCachePath(type, id);
		// A missing file starts a download and returns ""; calling again after it finishes returns
		// the path.
		if (TextUtils.isEmpty(existingPath(path))) {
			requestFile(new FileRequest(type, id, path));
			return "";
		}
		return path;
	}

	/**
	 * Answers at once when the play image is on disk, otherwise fetches it
	 */
	public void getEmotionPlayImage(String emotionId) {
		LCEmotionItem item = getEmotion(emotionId);
		// Answered synchronously, on the caller's thread, when a play image is known.
		if (item.playBigImages.size() > 0) {
			for (LiveChatManagerEmotionListener listener : copyOf(emotionListeners)) {
				listener.OnGetEmotionPlayImage(true, item);
			}
		} else {
			requestEmotionPlayImage(emotionId);
		}
	}

	public LCMagicIconItem getMagicIcon(String magicIconId) {
		synchronized (magicIconMap) {
			LCMagicIconItem item = magicIconMap.get(magicIconId);
			if (item == null) {
				item = new LCMagicIconItem(magicIconId);
				// The thumb path is "" when no file is cached yet.
				item.setThumbPath(existingPath(getCachePath(FileType.MagicIconThumb, magicIconId)));
				magicIconMap.put(magicIconId, item);
			}
			return item;
		}
	}

	public MagicIconConfig getMagicIconConfig() {
		return magicIconConfig;
	}

	public void requestMagicIconConfig() {
		RequestJniLiveChat.GetMagicIconConfig(new OnGetMagicIconConfigCallback() {
			@Override
			public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config) {
				if (isSuccess) {
					magicIconConfig = config;
				}
				for (LiveChatManagerMagicIconListener listener : copyOf(magicIconListeners)) {
					listener.OnGetMagicIconConfig(isSuccess, errno, errmsg, config);
				}
			}
		});
	}

	/**
	 * Local file of a magic icon type's icon, empty until fetched
	 */
	public String getMagicTypeIconUrl(String typeId) {
		return cachedOrFetch(FileType.MagicIconThumb, "type_" + typeId);
	}

	public boolean downloadMagicIconThumb(String magicIconId) {
		return fetchFile(FileType.MagicIconThumb, magicIconId);
	}

	/**
	 * Answers at once when the thumb is on disk, otherwise fetches it
	 */
	public void getMagicIconThumbImage(String magicIconId) {
		LCMagicIconItem item = getMagicIcon(magicIconId);
		// An empty thumb path means the thumb has not been fetched yet.
		if (!TextUtils.isEmpty(item.getThumbPath())) {
			for (LiveChatManagerMagicIconListener listener : copyOf(magicIconListeners)) {
				listener.OnGetMagicIconThumbImage(true, item);
			}
		} else {
			downloadMagicIconThumb(magicIconId);
		}
	}

	/******************************** 主题 ********************************/

	public LCThemeManager.ThemeStatus getThemeStatus(String womanId, String themeId) {
		return themeManager.getThemeStatus(womanId, themeId);
	}

	public boolean getAllPaidTheme() {
		return LiveChatClient.GetAllPaidTheme();
	}

	public boolean manFeeTheme(String womanId, String themeId) {
		return LiveChatClient.ManFeeTheme(womanId, themeId);
	}

	public boolean manApplyTheme(String womanId, String themeId) {
		return LiveChatClient.ManApplyTheme(womanId, themeId);
	}

	/**
	 * Fetches the theme's package unless it is on disk; onThemeDownloadFinish follows either way
	 */
	public boolean downloadTheme(String themeId) {
		String path = getCachePath(FileType.Theme, themeId);
		// A theme already on disk is recorded and reported at once on the caller's thread, and
		// true is returned without a request.
		if (!TextUtils.isEmpty(existingPath(path))) {
			themeManager.setThemePath(themeId, path);
			for (LiveChatManagerThemeListener listener : copyOf(themeListeners)) {
				listener.onThemeDownloadFinish(true, themeId, path);
			}
			return true;
		}
		return requestFile(new FileRequest(FileType.Theme, themeId, path));
	}

	@Override
	public void OnGetAllPaidTheme(LiveChatErrType errType, String errMsg, LCPaidThemeInfo[] paidThemeList) {
		boolean isSuccess = (errType == LiveChatErrType.Success);
		if (isSuccess) {
			themeManager.setPaidThemes(paidThemeList);
		}
		for (LiveChatManagerThemeListener listener : copyOf(themeListeners)) {
			// An empty ThemeItem array is passed as the theme items.
			listener.OnGetAllPaidTheme(isSuccess, errMsg, paidThemeList, new ThemeItem[0]);
		}
	}

	@Override
	public void OnManFeeTheme(LiveChatErrType errType, String errMsg, String womanId, String themeId, LCPaidThemeInfo paidThemeInfo) {
		if (errType == LiveChatErrType.Success) {
			themeManager.addPaidTheme(paidThemeInfo);
		}
		for (LiveChatManagerThemeListener listener : copyOf(themeListeners)) {
			listener.OnManFeeTheme(errType, womanId, themeId, errMsg, paidThemeInfo);
		}
	}

	@Override
	public void OnManApplyTheme(LiveChatErrType errType, String errMsg, String womanId, String themeId, LCPaidThemeInfo paidThemeInfo) {
		if (errType == LiveChatErrType.Success) {
			themeManager.applyTheme(womanId, themeId);
		}
		for (LiveChatManagerThemeListener listener : copyOf(themeListeners)) {
			listener.OnManApplyTheme(errType, womanId, themeId, errMsg, paidThemeInfo);
		}
	}

	/******************************** Cam share ********************************/

	private CamShareSession getCamShareSession(String targetId) {
		synchronized (camShareMap) {
			return camShareMap.get(targetId);
		}
	}

	private CamShareSession newCamShareSession(String targetId, String targetName) {
		CamShareSession session = new CamShareSession();
		session.targetName = targetName;
		synchronized (camShareMap) {
			camShareMap.put(targetId, session);
		}
		return session;
	}

	private void removeCamShareSession(String targetId) {
		synchronized (camShareMap) {
			camShareMap.remove(targetId);
		}
	}

	private static boolean isCamShareInProgress(CamShareSession session) {
		// For example, Inviting or Videoing count as in progress, while a failed invite does not.
		return session != null && session.status != LCCamShareClient.CamShareClientStatus.Idle
				&& session.status != LCCamShareClient.CamShareClientStatus.InviteAnswerError
				&& session.status != LCCamShareClient.CamShareClientStatus.CamshareError;
	}

	public LCCamShareClient.CamShareClientStatus getCamShareStatus(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		// A lady with no session reads as Idle here, and as NONE error and an empty invite id in
		// the two methods below.
		return session != null ? session.status : LCCamShareClient.CamShareClientStatus.Idle;
	}

	public LCCamShareClient.CamShareClientErrorType getCamShareErrorType(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		return session != null ? session.errType : LCCamShareClient.CamShareClientErrorType.NONE;
	}

	public String getCamShareInviteId(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		return session != null ? session.inviteId : "";
	}

	/**
	 * The stream of a cam share is known by its invite id
	 */
	public String getCamShareUrl(String targetId) {
		return getCamShareInviteId(targetId);
	}

	public List<String> getCamShareSessionIds() {
		synchronized (camShareMap) {
			// A copy of the ids taken under the lock, so callers may iterate it freely.
			return new ArrayList<String>(camShareMap.keySet());
		}
	}

	public boolean isCamShareActive() {
		synchronized (camShareMap) {
			for (CamShareSession session : camShareMap.values()) {
				if (isCamShareInProgress(session)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isCamShareInUse() {
		return isCamShareActive();
	}

	public boolean isInCamShareWith(String targetId) {
		return isCamShareInProgress(getCamShareSession(targetId));
	}

	public boolean isInCamShare(String targetId) {
		return isInCamShareWith(targetId);
	}

	/**
	 * Name of the site the cam share runs on
	 */
	public String getCurrentWebName() {
		WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
		// "" when no site is current.
		return site != null ? site.getSiteName() : "";
	}

	public boolean sendCamShareInvite(String targetId, String targetName) {
		if (!isLogin) {
			return false;
		}
		// Replaces any earlier session with her, so an old invite id and error are gone.
		CamShareSession session = newCamShareSession(targetId, targetName);
		session.status = LCCamShareClient.CamShareClientStatus.Inviting;
		// Marked cam share before the invite goes out; hangupCamShare sets it back to Livechat.
		userManager.getUserItem(targetId).serviceType = LCUserItem.ChatServiceType.Camshare;
		boolean result = camShareClient.invite(targetId);
		if (!result) {
			// A refused invite becomes a failed finish, so the session reads InviteAnswerError and
			// listeners are told.
			onCamShareInviteFinish(false, false, LCCamShareClient.CamShareClientErrorType.CamshareNetworkException, targetId, "");
		}
		return result;
	}

	/**
	 * Answers the lady's cam share invite, the last valid one she sent
	 */
	public boolean answerCamShareInvite(String targetId, String targetName) {
		if (!isLogin) {
			return false;
		}
		LCMessageItem inviteMessage = userManager.getUserItem(targetId).getTheOtherLastMessage();
		// Her last message counts if it is a valid cam share invite; otherwise the invite id kept
		// on her user item is answered.
		String inviteId = (inviteMessage != null && inviteMessage.isValidCamshareInvite()) ? inviteMessage.inviteId
				: userManager.getUserItem(targetId).inviteId;
		CamShareSession session = newCamShareSession(targetId, targetName);
		session.status = LCCamShareClient.CamShareClientStatus.Answering;
		session.inviteId = inviteId;
		userManager.getUserItem(targetId).serviceType = LCUserItem.ChatServiceType.Camshare;
		boolean result = camShareClient.answer(targetId, inviteId);
		if (!result) {
			// A refused answer fails the same way as a refused invite, carrying the invite id that
			// was tried.
			onCamShareInviteFinish(false, true, LCCamShareClient.CamShareClientErrorType.CamshareNetworkException, targetId, inviteId);
		}
		return result;
	}

	/**
	 * The invite-limit check let the man through: her valid cam share invite is answered, otherwise
	 * she is invited
	 */
	public void handleCamShareInviteLimited(String targetId, String targetName) {
		LCMessageItem inviteMessage = userManager.getUserItem(targetId).getTheOtherLastMessage();
		// Uses the same test as answerCamShareInvite, so the answered invite id comes from that
		// message.
		if (inviteMessage != null && inviteMessage.isValidCamshareInvite()) {
			answerCamShareInvite(targetId, targetName);
		} else {
			sendCamShareInvite(targetId, targetName);
		}
	}

	public boolean cancelCamShareInvite(String targetId) {
		// The session is dropped before the client is told, whatever the client returns.
		removeCamShareSession(targetId);
		return LCCamShareClient.CancelInvite(targetId);
	}

	public boolean rejectCamShareInvite(String targetId, String inviteId) {
		removeCamShareSession(targetId);
		return LCCamShareClient.RejectInvite(targetId, inviteId);
	}

	/**
	 * Opens the stream of an answered invite
	 */
	public boolean startCamShare(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		// false with no session, for example after a cancel, reject or hang up;
		// endCamShareForRestart keeps the session, so a restart works.
		if (session == null) {
			return false;
		}
		session.status = LCCamShareClient.CamShareClientStatus.Connecting;
		session.errType = LCCamShareClient.CamShareClientErrorType.NONE;
		boolean result = camShareClient.connect(targetId, session.inviteId);
		if (!result) {
			// A refused connect becomes CamshareError with a network error and is reported to
			// listeners.
			onCamShareClientFailed(targetId, LCCamShareClient.CamShareClientErrorType.CamshareNetworkException);
		}
		return result;
	}

	private boolean hangupCamShare(String targetId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
		// The session and surfaces go first; the event's name is passed to the client as the
		// hang-up reason.
		removeCamShareSession(targetId);
		synchronized (videoSurfaces) {
			videoSurfaces.remove(targetId);
		}
		userManager.getUserItem(targetId).serviceType = LCUserItem.ChatServiceType.Livechat;
		return LCCamShareClient.Hangup(targetId, event.name());
	}

	public boolean disconnectCamShare(String targetId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
		return hangupCamShare(targetId, event);
	}

	public boolean exitCamShare(String targetId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
		return hangupCamShare(targetId, event);
	}

	public boolean endCamShare(String targetId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
		return hangupCamShare(targetId, event);
	}

	/**
	 * Ends the stream but keeps the invite, so the same cam share can be started again
	 */
	public boolean endCamShareForRestart(String targetId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
		CamShareSession session = getCamShareSession(targetId);
		// The session stays, with its invite id, and goes back to Idle with no error.
		boolean result = LCCamShareClient.Hangup(targetId, event.name());
		if (session != null) {
			session.status = LCCamShareClient.CamShareClientStatus.Idle;
			session.errType = LCCamShareClient.CamShareClientErrorType.NONE;
		}
		return result;
	}

	/**
	 * Tells the listeners the state of the cam share again
	 */
	public void refreshCamShareState(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		if (session == null) {
			return;
		}
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			// Only Videoing, Reconnecting and CamshareError are replayed; other states send
			// nothing.
			switch (session.status) {
				case Videoing:
					listener.onStreamMediaConnected(targetId);
					break;
				case Reconnecting:
					listener.onStreamMediaReconnect(targetId);
					break;
				case CamshareError:
					listener.onCamShareClientFailed(targetId, session.errType);
					break;
				default:
					break;
			}
		}
	}

	public void setCamSharePaused(String targetId, boolean isPaused) {
		CamShareSession session = getCamShareSession(targetId);
		if (session != null) {
			session.isPaused = isPaused;
			// Nothing is sent to the client when there is no session.
			LCCamShareClient.SetPaused(targetId, isPaused);
		}
	}

	public void setCamShareInBackground(String targetId, boolean isInBackground) {
		CamShareSession session = getCamShareSession(targetId);
		if (session != null) {
			session.isInBackground = isInBackground;
		}
	}

	public void saveVideoSwapState(String targetId, boolean isVideoSwapped) {
		CamShareSession session = getCamShareSession(targetId);
		if (session != null) {
			session.isVideoSwapped = isVideoSwapped;
		}
	}

	public boolean isCamShareVideoSwapped(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		return session != null && session.isVideoSwapped;
	}

	public void setLocalVideoEnabled(boolean isEnabled) {
		isLocalVideoEnabled = isEnabled;
		LCCamShareClient.SetLocalVideoEnabled(isEnabled);
	}

	public boolean isLocalVideoEnabled() {
		return isLocalVideoEnabled;
	}

	/**
	 * The two videos can be swapped only while the man sends his own
	 */
	public boolean canExchangeVideo() {
		// Reads the same flag as isLocalVideoEnabled.
		return isLocalVideoEnabled;
	}

	public void bindVideoSurface(String targetId, SurfaceView surface, int width, int height) {
		addCamShareSurface(targetId, surface, width, height);
	}

	public void unbindVideoSurface(String targetId, SurfaceView surface) {
		removeCamShareSurface(targetId, surface);
	}

	public void addCamShareSurface(String targetId, SurfaceView surface, int width, int height) {
		synchronized (videoSurfaces) {
			// A lady's first surface creates her list; width and height are not stored.
			ArrayList<SurfaceView> list = videoSurfaces.get(targetId);
			if (list == null) {
				list = new ArrayList<SurfaceView>();
				videoSurfaces.put(targetId, list);
			}
			if (!list.contains(surface)) {
				list.add(surface);
			}
		}
	}

	public void removeCamShareSurface(String targetId, SurfaceView surface) {
		synchronized (videoSurfaces) {
			ArrayList<SurfaceView> list = videoSurfaces.get(targetId);
			if (list != null) {
				list.remove(surface);
			}
		}
	}

	public void releaseVideoSurfaces() {
		synchronized (videoSurfaces) {
			videoSurfaces.clear();
		}
	}

	public void setRecordSurface(SurfaceHolder holder) {
		recordSurface = holder;
	}

	public void removeRecordSurface(SurfaceHolder holder) {
		// Cleared only when it is still the holder that was set.
		if (recordSurface == holder) {
			recordSurface = null;
		}
	}

	public void startLocalPreview(SurfaceHolder holder) {
		previewSurface = holder;
	}

	public void stopLocalPreview(SurfaceHolder holder) {
		if (previewSurface == holder) {
			previewSurface = null;
		}
	}

	/**
	 * Stops sending the man's video
	 */
	public void stopCamShare() {
		// Only the held surfaces are cleared; sessions stay.
		recordSurface = null;
		previewSurface = null;
	}

	/**
	 * Drops the cam shares that ended, with their surfaces
	 */
	public void releaseCamShare() {
		synchronized (camShareMap) {
			// Walks a copy of the keys so entries can be removed during the loop; the surfaces
			// lock is taken inside the sessions lock.
			for (String targetId : new ArrayList<String>(camShareMap.keySet())) {
				if (!isCamShareInProgress(camShareMap.get(targetId))) {
					camShareMap.remove(targetId);
					synchronized (videoSurfaces) {
						videoSurfaces.remove(targetId);
					}
				}
			}
		}
	}

	@Override
	public void onCamShareInviteStart(String targetId) {
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onCamShareInviteStart(targetId);
		}
	}

	@Override
	public void onCamShareInviteFinish(boolean isSuccess, boolean isAnchor, LCCamShareClient.CamShareClientErrorType errType,
			String targetId, String inviteId) {
		CamShareSession session = getCamShareSession(targetId);
		if (session == null) {
			// A finish for a lady with no session still gets one, so its status can be read
			// afterwards.
			session = newCamShareSession(targetId, "");
		}
		if (isSuccess) {
			session.inviteId = inviteId;
			session.status = LCCamShareClient.CamShareClientStatus.Connecting;
			session.errType = LCCamShareClient.CamShareClientErrorType.NONE;
			// Also stored on her user item, which answerCamShareInvite falls back to.
			userManager.getUserItem(targetId).inviteId = inviteId;
		} else {
			session.status = LCCamShareClient.CamShareClientStatus.InviteAnswerError;
			session.errType = errType;
		}
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onCamShareInviteFinish(isSuccess, isAnchor, errType, targetId, inviteId);
		}
	}

	@Override
	public void onStreamMediaConnected(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		if (session != null) {
			session.status = LCCamShareClient.CamShareClientStatus.Videoing;
		}
		// Listeners are told even when no session holds the status.
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onStreamMediaConnected(targetId);
		}
	}

	@Override
	public void onStreamMediaReconnect(String targetId) {
		CamShareSession session = getCamShareSession(targetId);
		if (session != null) {
			session.status = LCCamShareClient.CamShareClientStatus.Reconnecting;
		}
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onStreamMediaReconnect(targetId);
		}
	}

	@Override
	public void onCamShareClientFailed(String targetId, LCCamShareClient.CamShareClientErrorType errType) {
		CamShareSession session = getCamShareSession(targetId);
		if (session != null) {
			session.status = LCCamShareClient.CamShareClientStatus.CamshareError;
			session.errType = errType;
		}
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onCamShareClientFailed(targetId, errType);
		}
	}

	@Override
	public void onCamRecLag(String targetId) {
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onCamRecLag(targetId);
		}
	}

	@Override
	public void onCamRecAgain(String targetId) {
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onCamRecAgain(targetId);
		}
	}

	@Override
	public void onCamshareBackgroudOver2Minutes(String targetId) {
		// Listeners get onCamShareClientFailed with the overtime error first, then this event.
		onCamShareClientFailed(targetId, LCCamShareClient.CamShareClientErrorType.CamshareInBackgroudOvertime);
		for (LCCamShareClient.OnLCCamShareClientListener listener : copyOf(camShareListeners)) {
			listener.onCamshareBackgroudOver2Minutes(targetId);
		}
	}

	/******************************** 监听 ********************************/

	public void registerOtherListener(LiveChatManagerOtherListener listener) {
		// The register/add and unregister/remove pairs act on the same list; null and duplicates
		// are ignored.
		add(otherListeners, listener);
	}

	public void unregisterOtherListener(LiveChatManagerOtherListener listener) {
		remove(otherListeners, listener);
	}

	public void addOtherListener(LiveChatManagerOtherListener listener) {
		add(otherListeners, listener);
	}

	public void removeOtherListener(LiveChatManagerOtherListener listener) {
		remove(otherListeners, listener);
	}

	public void registerMessageListener(LiveChatManagerMessageListener listener) {
		add(messageListeners, listener);
	}

	public void unregisterMessageListener(LiveChatManagerMessageListener listener) {
		remove(messageListeners, listener);
	}

	public void registerEmotionListener(LiveChatManagerEmotionListener listener) {
		add(emotionListeners, listener);
	}

	public void unregisterEmotionListener(LiveChatManagerEmotionListener listener) {
		remove(emotionListeners, listener);
	}

	public void addEmotionListener(LiveChatManagerEmotionListener listener) {
		add(emotionListeners, listener);
	}

	public void removeEmotionListener(LiveChatManagerEmotionListener listener) {
		remove(emotionListeners, listener);
	}

	public void registerPhotoListener(LiveChatManagerPhotoListener listener) {
		add(photoListeners, listener);
	}

	public void unregisterPhotoListener(LiveChatManagerPhotoListener listener) {
		remove(photoListeners, listener);
	}

	public void registerVoiceListener(LiveChatManagerVoiceListener listener) {
		add(voiceListeners, listener);
	}

	public void unregisterVoiceListener(LiveChatManagerVoiceListener listener) {
		remove(voiceListeners, listener);
	}

	public void registerVideoListener(LiveChatManagerVideoListener listener) {
		add(videoListeners, listener);
	}

	public void unregisterVideoListener(LiveChatManagerVideoListener listener) {
		remove(videoListeners, listener);
	}

	public void registerMagicIconListener(LiveChatManagerMagicIconListener listener) {
		add(magicIconListeners, listener);
	}

	public void unregisterMagicIconListener(LiveChatManagerMagicIconListener listener) {
		remove(magicIconListeners, listener);
	}

	public void addMagicIconListener(LiveChatManagerMagicIconListener listener) {
		add(magicIconListeners, listener);
	}

	public void removeMagicIconListener(LiveChatManagerMagicIconListener listener) {
		remove(magicIconListeners, listener);
	}

	public void registerThemeListener(LiveChatManagerThemeListener listener) {
		add(themeListeners, listener);
	}

	public void unregisterThemeListener(LiveChatManagerThemeListener listener) {
		remove(themeListeners, listener);
	}

	/**
	 * Adds to the list rather than replacing earlier theme listeners.
	 */
	public void setThemeListener(LiveChatManagerThemeListener listener) {
		add(themeListeners, listener);
	}

	public void registerCamShareListener(LCCamShareClient.OnLCCamShareClientListener listener) {
		add(camShareListeners, listener);
	}

	public void unregisterCamShareListener(LCCamShareClient.OnLCCamShareClientListener listener) {
		remove(camShareListeners, listener);
	}

	public void registerCamShareClientListener(LCCamShareClient.OnLCCamShareClientListener listener) {
		add(camShareListeners, listener);
	}

	public void unregisterCamShareClientListener(LCCamShareClient.OnLCCamShareClientListener listener) {
		remove(camShareListeners, listener);
	}
}
