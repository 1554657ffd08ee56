/*
 * Keeps the live module's IM session state and relays every IMClient event to registered
 * listeners. The single instance, made by getInstance, passes itself to IMClient.Init, so native
 * callbacks arrive at its On* methods. Outgoing requests take a fresh reqId from a shared counter
 * and return it, or IM_INVALID_REQID when IMClient reports nothing was sent; the matching callback
 * carries that id back as seq. Callbacks first update the room map, the user cache or the login
 * flags, then call each listener of the matching group from a copy of its list.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMDealInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutCountDownItem;
import com.quatelin.livemodule.im.listener.IMHangoutInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMInviteErrItem;
import com.quatelin.livemodule.im.listener.IMInviteListItem;
import com.quatelin.livemodule.im.listener.IMInviteReplyItem;
import com.quatelin.livemodule.im.listener.IMLoveLeveItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMPackageUpdateItem;
import com.quatelin.livemodule.im.listener.IMRebateItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteContent;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleStartInfoItem;
import com.quatelin.livemodule.im.listener.IMTextMessageContent;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM session of the live module: the rooms the man is in, the users seen in them, and the
 * events of IMClient passed on to the registered listeners (on the client's callback thread).
 */
public class IMClientManager implements IMClientListener {

	/**
	 * roomIn and the other requests answer this when nothing was sent
	 */
	public static final int IM_INVALID_REQID = -1;

	/**
	 * Created lazily in getInstance under the class lock and never replaced afterwards.
	 */
	private static IMClientManager instance;

	/**
	 * Ids of the messages made on this side
	 */
	public AtomicInteger msgIdIndex = new AtomicInteger(1);
	/**
	 * Starts at 1 and only grows, so reqIds handed out run 1, 2, 3 and on and do not collide with
	 * IM_INVALID_REQID; roomIn, roomOut, sendRoomMsg and controlManPush all draw from it.
	 */
	private AtomicInteger reqIdIndex = new AtomicInteger(1);

	/**
	 * True only while the last OnLogin succeeded and no OnLogout or OnKickOff has come since.
	 */
	private boolean isLogin = false;
	/**
	 * Set by the first successful login and kept across logouts and failed logins, so a later
	 * success counts as an automatic relogin; only OnKickOff clears it.
	 */
	private boolean hasLogined = false;
	/**
	 * Rooms entered successfully, keyed by room id; filled in OnRoomIn and emptied by roomOut, the
	 * close and kickoff notices, and resetRoomState. Every access locks the map itself.
	 */
	private final HashMap<String, IMRoomInItem> roomMap = new HashMap<String, IMRoomInItem>();
	/**
	 * Fed with name and photo from room entry answers and entry notices; getUserInfo reads from
	 * it.
	 */
	private IMUserBaseInfoCache userInfoCache = new IMUserBaseInfoCache();

	/**
	 * One list per listener group; each list is locked while it changes and while it is copied for
	 * a callback.
	 */
	private final ArrayList<IMLiveRoomEventListener> liveRoomListeners = new ArrayList<IMLiveRoomEventListener>();
	private final ArrayList<IMHangoutEventListener> hangoutListeners = new ArrayList<IMHangoutEventListener>();
	private final ArrayList<IMInviteLaunchEventListener> inviteLaunchListeners = new ArrayList<IMInviteLaunchEventListener>();
	private final ArrayList<IMOtherEventListener> otherListeners = new ArrayList<IMOtherEventListener>();
	private final ArrayList<IMScheduleInviteEventListener> scheduleInviteListeners = new ArrayList<IMScheduleInviteEventListener>();
	private final ArrayList<IMLoginStatusListener> loginStatusListeners = new ArrayList<IMLoginStatusListener>();

	/**
	 * Synchronized so two threads calling it first at the same moment still get one instance, and
	 * IMClient.Init runs only once.
	 */
	public static synchronized IMClientManager getInstance() {
		if (instance == null) {
			instance = new IMClientManager();
		}
		return instance;
	}

	/**
	 * Hooks this object to IMClient, so event delivery starts with the first getInstance call.
	 */
	private IMClientManager() {
		IMClient.Init(this);
	}

	/**
	 * Copies under the list's lock so callbacks loop over a snapshot: a listener that unregisters
	 * itself while being called causes no ConcurrentModificationException, and one added meanwhile
	 * is first called on the next event.
	 */
	private static <T> ArrayList<T> copyOf(ArrayList<T> list) {
		synchronized (list) {
			return new ArrayList<T>(list);
		}
	}

	/** Adds the listener once; null is ignored. */
	private static <T> void addListener(ArrayList<T> list, T listener) {
		// The contains check uses equals, so registering the same listener twice keeps a single
		// entry and it is called once per event.
		synchronized (list) {
			if (listener != null && !list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	/**
	 * Removes the first equal entry; with addListener's duplicate check there is at most one. Null
	 * or unknown listeners leave the list unchanged.
	 */
	private static <T> void removeListener(ArrayList<T> list, T listener) {
		synchronized (list) {
			list.remove(listener);
		}
	}

	/**
	 * Locked so it cannot interleave with OnRoomIn adding a room on the callback thread.
	 */
	private void removeRoom(String roomId) {
		synchronized (roomMap) {
			roomMap.remove(roomId);
		}
	}

	/**
	 * Example: with the counter at 7, the call sends reqId 7, moves the counter to 8 and returns
	 * 7, and the OnRoomIn answer carries 7 as seq; if RoomIn returns false, -1 is returned and 7
	 * is not used again.
	 */
	public int roomIn(String roomId) {
		int reqId = reqIdIndex.getAndIncrement();
		return IMClient.RoomIn(reqId, roomId) ? reqId : IM_INVALID_REQID;
	}

	public int roomOut(String roomId) {
		// The room is dropped from the map before the request goes out, so getRoomInItem returns
		// null at once, even when sending fails.
		removeRoom(roomId);
		int reqId = reqIdIndex.getAndIncrement();
		return IMClient.RoomOut(reqId, roomId) ? reqId : IM_INVALID_REQID;
	}

	/**
	 * Sends a text to the room; returns the message as it is shown in the list, null when it was not sent
	 */
	public IMMessageItem sendRoomMsg(String roomId, String userId, String nickName, String msg) {
		// The message is built before sending so it takes its id from msgIdIndex; the reqId drawn
		// for the send is not handed back, only this item.
		IMMessageItem item = new IMMessageItem(roomId, msgIdIndex.getAndIncrement(), userId, nickName, "", 0,
				IMMessageItem.MessageType.Normal, new IMTextMessageContent(msg), null);
		return IMClient.SendRoomMsg(reqIdIndex.getAndIncrement(), roomId, nickName, msg) ? item : null;
	}

	public int controlManPush(String roomId, IMClient.IMVideoInteractiveOperateType operateType) {
		int reqId = reqIdIndex.getAndIncrement();
		// The operation travels as its ordinal: Start is 0 and Close is 1, so reordering the enum
		// changes what is sent.
		return IMClient.ControlManPush(reqId, roomId, operateType.ordinal()) ? reqId : IM_INVALID_REQID;
	}

	/**
	 * Forgets the rooms entered, after leaving them
	 */
	public void resetRoomState() {
		// Only clears local state; no roomOut request is sent for the rooms removed.
		synchronized (roomMap) {
			roomMap.clear();
		}
	}

	/**
	 * The room as entered, or null
	 */
	public IMRoomInItem getRoomInItem(String roomId) {
		// Null both for rooms never entered and for rooms removed by roomOut or by a close or
		// kickoff notice.
		synchronized (roomMap) {
			return roomMap.get(roomId);
		}
	}

	public IMRoomInItem.IMLiveRoomType getLiveRoomType(String roomId) {
		IMRoomInItem item = getRoomInItem(roomId);
		// Rooms not in the map report Unknown instead of null, so callers can compare the type
		// without a null check.
		return item != null ? item.roomType : IMRoomInItem.IMLiveRoomType.Unknown;
	}

	/**
	 * Reads the cache fed by OnRoomIn and OnRecvEnterRoomNotice.
	 */
	public IMUserBaseInfoItem getUserInfo(String userId) {
		return userInfoCache.getUserBaseInfo(userId);
	}

	/**
	 * A pending schedule invite the man sends in a room, shown before the anchor answers
	 */
	public IMMessageItem createScheduleInviteMessage(String roomId, String userId, String nickName, String scheduleId,
			int startTime, String period, int duration, int sendTime) {
		// A null or empty room id gives null and uses up no message id.
		if (roomId == null || roomId.length() == 0) {
			return null;
		}
		// Always made in the Pending state; the content takes duration before startTime, the
		// reverse of this method's own parameter order.
		IMScheduleInviteContent content = new IMScheduleInviteContent(scheduleId,
				LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending, duration, startTime, period, sendTime, nickName);
		return new IMMessageItem(roomId, msgIdIndex.getAndIncrement(), userId, nickName, content);
	}

	/**
	 * Through addListener, so null is ignored and a listener already present is not added again;
	 * each register method below works the same way.
	 */
	public void registerIMLiveRoomEventListener(IMLiveRoomEventListener listener) {
		addListener(liveRoomListeners, listener);
	}

	public void unregisterIMLiveRoomEventListener(IMLiveRoomEventListener listener) {
		removeListener(liveRoomListeners, listener);
	}

	public void registerIMHangoutEventListener(IMHangoutEventListener listener) {
		addListener(hangoutListeners, listener);
	}

	public void unregisterIMHangoutEventListener(IMHangoutEventListener listener) {
		removeListener(hangoutListeners, listener);
	}

	public void registerIMInviteLaunchEventListener(IMInviteLaunchEventListener listener) {
		addListener(inviteLaunchListeners, listener);
	}

	public void unregisterIMInviteLaunchEventListener(IMInviteLaunchEventListener listener) {
		removeListener(inviteLaunchListeners, listener);
	}

	public void registerIMOtherEventListener(IMOtherEventListener listener) {
		addListener(otherListeners, listener);
	}

	public void unregisterIMOtherEventListener(IMOtherEventListener listener) {
		removeListener(otherListeners, listener);
	}

	public void registerIMScheduleInviteEventListener(IMScheduleInviteEventListener listener) {
		addListener(scheduleInviteListeners, listener);
	}

	public void unregisterIMScheduleInviteEventListener(IMScheduleInviteEventListener listener) {
		removeListener(scheduleInviteListeners, listener);
	}

	public void registerIMLoginStatusListener(IMLoginStatusListener listener) {
		addListener(loginStatusListeners, listener);
	}

	public void unregisterIMLoginStatusListener(IMLoginStatusListener listener) {
		removeListener(loginStatusListeners, listener);
	}

	/**
	 * Map and cache are updated before the listeners run, so a listener calling getRoomInItem or
	 * getUserInfo already sees the new room and its profile.
	 */
	@Override
	public void OnRoomIn(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMRoomInItem roomInfo, IMAuthorityItem authorityItem) {
		// Only successful entries with room info are recorded; a failed entry leaves any earlier
		// entry for that room untouched.
		if (success && roomInfo != null) {
			synchronized (roomMap) {
				// Keyed by the id the answer carries, not by the id passed to roomIn.
				roomMap.put(roomInfo.roomId, roomInfo);
			}
			userInfoCache.updateUserProfile(roomInfo.userId, roomInfo.nickName, roomInfo.roomPhotoUrl);
		}
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRoomIn(seq, success, errType, errMsg, roomInfo, authorityItem);
		}
	}

	/**
	 * Nothing is removed here because roomOut already dropped the room before sending.
	 */
	@Override
	public void OnRoomOut(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRoomOut(seq, success, errType, errMsg);
		}
	}

	@Override
	public void OnControlManPush(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnControlManPush(seq, success, errType, errMsg, manPushUrl);
		}
	}

	@Override
	public void OnSendRoomMsg(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnSendRoomMsg(success, errType, errMsg, msgItem);
		}
	}

	/**
	 * credit and rebateCredit are passed on as received; no balance is kept here.
	 */
	@Override
	public void OnSendGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnSendGift(success, errType, errMsg, msgItem, credit, rebateCredit);
		}
	}

	@Override
	public void OnSendBarrage(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnSendBarrage(success, errType, errMsg, msgItem, credit, rebateCredit);
		}
	}

	@Override
	public void OnSendTalent(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String talentInviteId, String talentId) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnSendTalent(seq, success, errType, errMsg, talentInviteId, talentId);
		}
	}

	/**
	 * The room is removed before the listeners run, so they already find it gone.
	 */
	@Override
	public void OnRecvRoomCloseNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {
		removeRoom(roomId);
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvRoomCloseNotice(roomId, errType, errMsg, authorityItem);
		}
	}

	/**
	 * The entering user's profile is written to the cache first; the matching leave notice does
	 * not remove it.
	 */
	@Override
	public void OnRecvEnterRoomNotice(String roomId, String userId, String nickName, String photoUrl, String riderId, String riderName, String riderUrl, int fansNum, String honorImg, boolean isHasTicket) {
		userInfoCache.updateUserProfile(userId, nickName, photoUrl);
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvEnterRoomNotice(roomId, userId, nickName, photoUrl, riderId, riderName, riderUrl, fansNum, honorImg, isHasTicket);
		}
	}

	@Override
	public void OnRecvLeaveRoomNotice(String roomId, String userId, String nickName, String photoUrl, int fansNum) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvLeaveRoomNotice(roomId, userId, nickName, photoUrl, fansNum);
		}
	}

	@Override
	public void OnRecvRebateInfoNotice(String roomId, IMRebateItem item) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvRebateInfoNotice(roomId, item);
		}
	}

	@Override
	public void OnRecvLeavingPublicRoomNotice(String roomId, int leftSeconds, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvLeavingPublicRoomNotice(roomId, leftSeconds, errType, errMsg, authorityItem);
		}
	}

	/**
	 * Forgets the room before relaying, the same way as the close notice.
	 */
	@Override
	public void OnRecvRoomKickoffNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, double credit, IMAuthorityItem authorityItem) {
		removeRoom(roomId);
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvRoomKickoffNotice(roomId, errType, errMsg, credit, authorityItem);
		}
	}

	@Override
	public void OnRecvChangeVideoUrl(String roomId, boolean isAnchor, String[] playUrls, String userId) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvChangeVideoUrl(roomId, isAnchor, playUrls, userId);
		}
	}

	@Override
	public void OnRecvRoomMsg(IMMessageItem msgItem) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvRoomMsg(msgItem);
		}
	}

	@Override
	public void OnRecvRoomGiftNotice(IMMessageItem msgItem) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvRoomGiftNotice(msgItem);
		}
	}

	@Override
	public void OnRecvRoomToastNotice(IMMessageItem msgItem) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvRoomToastNotice(msgItem);
		}
	}

	@Override
	public void OnRecvSendSystemNotice(IMMessageItem msgItem) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvSendSystemNotice(msgItem);
		}
	}

	@Override
	public void OnRecvTalentPromptNotice(String roomId, String introduction) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvTalentPromptNotice(roomId, introduction);
		}
	}

	@Override
	public void OnRecvSendTalentNotice(String roomId, String talentInviteId, String talentId, String name, double credit, IMClientListener.TalentInviteStatus status, double rebateCredit, String giftId, String giftName, int giftNum) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvSendTalentNotice(roomId, talentInviteId, talentId, name, credit, status, rebateCredit, giftId, giftName, giftNum);
		}
	}

	@Override
	public void OnRecvHonorNotice(String honorId, String honorUrl) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvHonorNotice(honorId, honorUrl);
		}
	}

	@Override
	public void OnRecvLiveStart(String roomId, int leftSeconds, String[] playUrls) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvLiveStart(roomId, leftSeconds, playUrls);
		}
	}

	@Override
	public void OnRecvPublicRoomFreeMsgNotice(String roomId, String message) {
		for (IMLiveRoomEventListener listener : copyOf(liveRoomListeners)) {
			listener.OnRecvPublicRoomFreeMsgNotice(roomId, message);
		}
	}

	/**
	 * Hangout events go only to hangout listeners; no local state is kept for hangout rooms.
	 */
	@Override
	public void OnEnterHangoutRoom(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMHangoutRoomItem hangoutRoomItem) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnEnterHangoutRoom(seq, success, errType, errMsg, hangoutRoomItem);
		}
	}

	@Override
	public void OnLeaveHangoutRoom(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnLeaveHangoutRoom(seq, success, errType, errMsg);
		}
	}

	@Override
	public void OnControlManPushHangout(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnControlManPushHangout(seq, success, errType, errMsg, manPushUrl);
		}
	}

	@Override
	public void OnSendHangoutGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnSendHangoutGift(success, errType, errMsg, msgItem, credit);
		}
	}

	@Override
	public void OnSendHangoutRoomMsg(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnSendHangoutRoomMsg(success, errType, errMsg, msgItem);
		}
	}

	@Override
	public void OnRecvRecommendHangoutNotice(IMHangoutRecommendItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvRecommendHangoutNotice(item);
		}
	}

	@Override
	public void OnRecvDealInvitationHangoutNotice(IMDealInviteItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvDealInvitationHangoutNotice(item);
		}
	}

	@Override
	public void OnRecvEnterHangoutRoomNotice(IMRecvEnterRoomItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvEnterHangoutRoomNotice(item);
		}
	}

	@Override
	public void OnRecvLeaveHangoutRoomNotice(IMRecvLeaveRoomItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvLeaveHangoutRoomNotice(item);
		}
	}

	@Override
	public void OnRecvHangoutGiftNotice(IMMessageItem msgItem) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvHangoutGiftNotice(msgItem);
		}
	}

	@Override
	public void OnRecvKnockRequestNotice(IMRecvKnockRequestItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvKnockRequestNotice(item);
		}
	}

	@Override
	public void OnRecvLackCreditHangoutNotice(IMRecvLeaveRoomItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvLackCreditHangoutNotice(item);
		}
	}

	@Override
	public void OnRecvAnchorCountDownEnterHangoutRoomNotice(IMHangoutCountDownItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvAnchorCountDownEnterHangoutRoomNotice(item);
		}
	}

	@Override
	public void OnRecvHandoutInviteNotice(IMHangoutInviteItem item) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvHandoutInviteNotice(item);
		}
	}

	@Override
	public void OnRecvHangoutCreditRunningOutNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvHangoutCreditRunningOutNotice(roomId, errType, errMsg);
		}
	}

	@Override
	public void OnRecvHangoutRoomMsg(IMMessageItem msgItem) {
		for (IMHangoutEventListener listener : copyOf(hangoutListeners)) {
			listener.OnRecvHangoutRoomMsg(msgItem);
		}
	}

	/**
	 * Private invite answers and replies go only to invite launch listeners, unchanged.
	 */
	@Override
	public void OnSendImmediatePrivateInvite(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String invitationId, int timeout, String roomId, IMInviteErrItem errItem) {
		for (IMInviteLaunchEventListener listener : copyOf(inviteLaunchListeners)) {
			listener.OnSendImmediatePrivateInvite(seq, success, errType, errMsg, invitationId, timeout, roomId, errItem);
		}
	}

	@Override
	public void OnCancelImmediatePrivateInvite(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String roomId) {
		for (IMInviteLaunchEventListener listener : copyOf(inviteLaunchListeners)) {
			listener.OnCancelImmediatePrivateInvite(seq, success, errType, errMsg, roomId);
		}
	}

	@Override
	public void OnRecvInviteReply(IMInviteReplyItem item) {
		for (IMInviteLaunchEventListener listener : copyOf(inviteLaunchListeners)) {
			listener.OnRecvInviteReply(item);
		}
	}

	@Override
	public void OnGetInviteInfo(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMInviteListItem inviteItem, IMAuthorityItem authorityItem) {
		for (IMInviteLaunchEventListener listener : copyOf(inviteLaunchListeners)) {
			listener.OnGetInviteInfo(seq, success, errType, errMsg, inviteItem, authorityItem);
		}
	}

	/**
	 * Trace: the first success sets isLogin true while hasLogined is still false, so no relogin
	 * event fires; after a logout, the next success finds both true and calls onIMAutoReLogined on
	 * login status listeners before the other listeners get OnLogin. A failed login only clears
	 * isLogin.
	 */
	@Override
	public void OnLogin(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		isLogin = (errType == IMClientListener.LCC_ERR_TYPE.LCC_ERR_SUCCESS);
		if (isLogin && hasLogined) {
			for (IMLoginStatusListener listener : copyOf(loginStatusListeners)) {
				listener.onIMAutoReLogined();
			}
		}
		// Set after the check so the first success is not reported as a relogin.
		hasLogined = hasLogined || isLogin;
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnLogin(errType, errMsg);
		}
	}

	@Override
	public void OnLogout(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		// hasLogined is kept, so the next successful login is reported as an automatic relogin.
		isLogin = false;
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnLogout(errType, errMsg);
		}
	}

	@Override
	public void OnKickOff(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		// Both flags cleared, so the next success is treated as a first login and no relogin event
		// fires.
		isLogin = false;
		hasLogined = false;
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnKickOff(errType, errMsg);
		}
	}

	/**
	 * Credit, booking, level and backpack notices go to the other listeners unchanged.
	 */
	@Override
	public void OnRecvCreditNotice(String userId, double credit) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvCreditNotice(userId, credit);
		}
	}

	@Override
	public void OnRecvLackOfCreditNotice(String userId, String anchorId, double price, IMClientListener.LCC_ERR_TYPE errType) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvLackOfCreditNotice(userId, anchorId, price, errType);
		}
	}

	@Override
	public void OnRecvBookingNotice(String bookId, String anchorId, String anchorNickName, String anchorPhotoUrl, int timeLeft) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvBookingNotice(bookId, anchorId, anchorNickName, anchorPhotoUrl, timeLeft);
		}
	}

	@Override
	public void OnRecvSendBookingReplyNotice(String bookId, IMClientListener.BookInviteReplyType bookInviteReplyType) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvSendBookingReplyNotice(bookId, bookInviteReplyType);
		}
	}

	@Override
	public void OnRecvAnchoeInviteNotify(String anchorId, String inviteId, String anchorPhotoUrl, String anchorNickName, String inviteMsg) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvAnchoeInviteNotify(anchorId, inviteId, anchorPhotoUrl, anchorNickName, inviteMsg);
		}
	}

	@Override
	public void OnRecvScheduledInviteNotify(String anchorId, String anchorId2, String anchorPhotoUrl, String anchorNickName, String inviteMsg) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvScheduledInviteNotify(anchorId, anchorId2, anchorPhotoUrl, anchorNickName, inviteMsg);
		}
	}

	@Override
	public void OnRecvLevelUpNotice(int newLevel) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvLevelUpNotice(newLevel);
		}
	}

	@Override
	public void OnRecvBackpackUpdateNotice(IMPackageUpdateItem packageUpdateItem) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvBackpackUpdateNotice(packageUpdateItem);
		}
	}

	@Override
	public void OnRecvLoveLevelUpNotice(IMLoveLeveItem loveLevelItem) {
		for (IMOtherEventListener listener : copyOf(otherListeners)) {
			listener.OnRecvLoveLevelUpNotice(loveLevelItem);
		}
	}

	/**
	 * Schedule invite events go only to schedule listeners; no local state changes.
	 */
	@Override
	public void onRecvScheduleAccept(IMScheduleInviteInfoItem inviteInfoItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onRecvScheduleAccept(inviteInfoItem);
		}
	}

	@Override
	public void onSendScheduleInvite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem messageItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onSendScheduleInvite(isSuccess, errType, errMsg, messageItem);
		}
	}

	@Override
	public void onRecvScheduleInvite(IMMessageItem messageItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onRecvScheduleInvite(messageItem);
		}
	}

	@Override
	public void onAcceptScheduleInivite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String inviteId, IMMessageItem messageItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onAcceptScheduleInivite(isSuccess, errType, errMsg, inviteId, messageItem);
		}
	}

	@Override
	public void onRecvScheduleDecline(IMScheduleInviteInfoItem inviteInfoItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onRecvScheduleDecline(inviteInfoItem);
		}
	}

	@Override
	public void onDeclineScheduleInvite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String inviteId, IMMessageItem messageItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onDeclineScheduleInvite(isSuccess, errType, errMsg, inviteId, messageItem);
		}
	}

	@Override
	public void onScheduleInviteHandleResultNotice(IMMessageItem messageItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.onScheduleInviteHandleResultNotice(messageItem);
		}
	}

	/**
	 * Start and starting notices both carry an IMScheduleStartInfoItem and are relayed to separate
	 * listener methods.
	 */
	@Override
	public void OnRecvScheduleStartNotice(IMScheduleStartInfoItem scheduleStartInfoItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.OnRecvScheduleStartNotice(scheduleStartInfoItem);
		}
	}

	@Override
	public void OnRecvScheduleStartingNotice(IMScheduleStartInfoItem scheduleStartInfoItem) {
		for (IMScheduleInviteEventListener listener : copyOf(scheduleInviteListeners)) {
			listener.OnRecvScheduleStartingNotice(scheduleStartInfoItem);
		}
	}
}
