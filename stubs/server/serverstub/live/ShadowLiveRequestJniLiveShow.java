/*
 * When Robolectric applies this shadow, each method marked @Implementation runs in place of the
 * same static method of RequestJniLiveShow. The broadcaster lists, user information, following
 * changes and unread numbers are therefore built from LiveState, Backend and ChatServer in memory,
 * not by the real class.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnAcceptInstanceInviteCallback;
import com.quatelin.livemodule.httprequest.OnGetFeaturedAnchorListCallback;
import com.quatelin.livemodule.httprequest.OnGetFollowingListCallback;
import com.quatelin.livemodule.httprequest.OnGetHangoutFriendsCallback;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.OnGetMyContactListCallback;
import com.quatelin.livemodule.httprequest.OnGetPageRecommendAnchorListCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniLiveShow;
import com.quatelin.livemodule.httprequest.item.AnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.AnchorPrivItem;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.httprequest.item.FollowingListItem;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HotListItem;
import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;
import com.quatelin.livemodule.httprequest.item.LSFansiInfoItem;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the broadcaster lists, user information, following and the main unread numbers.
 */
@Implements(RequestJniLiveShow.class)
public class ShadowLiveRequestJniLiveShow {

	static int onlineStatus(LiveState.Broadcaster anchor) {
		return (anchor.online ? AnchorOnlineStatus.Online : AnchorOnlineStatus.Offline).ordinal();
	}

	static AnchorPrivItem priv(LiveState.Broadcaster anchor) {
		return new AnchorPrivItem(anchor.priv.oneOnOne, anchor.priv.hangout, anchor.priv.callInstant, anchor.priv.callSchedule);
	}

	static boolean follows(LiveState.Account account, String anchorId) {
		return account != null && account.following.contains(anchorId);
	}

	@Implementation
	protected static long GetPageRecommendAnchorList(int pageType, String anchorId, OnGetPageRecommendAnchorListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		List<PageRecommendItem> items = new ArrayList<>();
		for (LiveState.Broadcaster anchor : state.data.broadcasters) {
			if (!anchor.id.equals(anchorId)) {
				items.add(new PageRecommendItem(anchor.id, anchor.nickName, anchor.coverUrl, onlineStatus(anchor), follows(account, anchor.id)));
			}
		}
		PageRecommendItem[] list = items.toArray(new PageRecommendItem[0]);
		return LiveState.answer(() -> callback.onGetPageRecommendAnchorList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetFeaturedAnchorList(int start, int step, OnGetFeaturedAnchorListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		// Broadcasters on line first.
		List<LiveState.Broadcaster> anchors = new ArrayList<>();
		for (LiveState.Broadcaster anchor : state.data.broadcasters) {
			if (anchor.online) {
				anchors.add(anchor);
			}
		}
		for (LiveState.Broadcaster anchor : state.data.broadcasters) {
			if (!anchor.online) {
				anchors.add(anchor);
			}
		}
		List<HotListItem> items = new ArrayList<>();
		for (LiveState.Broadcaster anchor : LiveState.slice(anchors, start, step)) {
			items.add(new HotListItem(anchor.id, anchor.nickName, follows(account, anchor.id), anchor.isLive));
		}
		HotListItem[] list = items.toArray(new HotListItem[0]);
		return LiveState.answer(() -> callback.onGetFeaturedAnchorList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetFollowingLiveList(int start, int step, OnGetFollowingListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetFollowingList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		List<FollowingListItem> items = new ArrayList<>();
		for (String anchorId : LiveState.slice(account.following, start, step)) {
			LiveState.Broadcaster anchor = state.broadcaster(anchorId);
			items.add(new FollowingListItem(anchor.id, anchor.nickName, anchor.photoUrl, anchor.coverUrl, onlineStatus(anchor),
					priv(anchor), anchor.country, anchor.age));
		}
		FollowingListItem[] list = items.toArray(new FollowingListItem[0]);
		return LiveState.answer(() -> callback.onGetFollowingList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetMyContactList(int start, int step, OnGetMyContactListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetMyContactList(false, LiveState.expired(), LiveState.noSession(), null, 0));
		}
		// Contacts are the broadcasters the member exchanged letters with, the latest first.
		List<String> ids = new ArrayList<>();
		List<Long> times = new ArrayList<>();
		for (LiveState.Letter letter : account.letters) {
			int index = ids.indexOf(letter.anchorId);
			if (index < 0) {
				ids.add(letter.anchorId);
				times.add(letter.time);
			} else if (times.get(index) < letter.time) {
				times.set(index, letter.time);
			}
		}
		List<ContactItem> contacts = new ArrayList<>();
		for (int i = 0; i < ids.size(); i++) {
			LiveState.Broadcaster anchor = state.broadcaster(ids.get(i));
			if (anchor != null) {
				contacts.add(new ContactItem(anchor.id, anchor.nickName, anchor.photoUrl, anchor.coverUrl, onlineStatus(anchor), "", 0,
						times.get(i).intValue(), priv(anchor), anchor.country, anchor.age));
			}
		}
		contacts.sort((a, b) -> Integer.compare(b.lastContactTime, a.lastContactTime));
		int total = contacts.size();
		ContactItem[] list = LiveState.slice(contacts, start, step).toArray(new ContactItem[0]);
		return LiveState.answer(() -> callback.onGetMyContactList(true, LiveState.ok(), "", list, total));
	}

	@Implementation
	protected static long GetHangoutFriends(String anchorId, OnGetHangoutFriendsCallback callback) {
		LiveState state = LiveState.get();
		if (state.broadcaster(anchorId) == null) {
			return LiveState.answer(() -> callback.onGetHangoutFriends(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), null));
		}
		List<HangoutAnchorInfoItem> friends = new ArrayList<>();
		for (LiveState.Broadcaster anchor : state.data.broadcasters) {
			if (!anchor.id.equals(anchorId) && anchor.priv.hangout) {
				friends.add(new HangoutAnchorInfoItem(anchor.photoUrl));
			}
		}
		HangoutAnchorInfoItem[] list = friends.toArray(new HangoutAnchorInfoItem[0]);
		return LiveState.answer(() -> callback.onGetHangoutFriends(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetUserInfo(String userId, OnGetUserInfoCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetUserInfo(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LiveState.Broadcaster anchor = state.broadcaster(userId);
		UserInfoItem item;
		if (anchor != null) {
			AnchorInfoItem anchorInfo = new AnchorInfoItem(anchor.introduction, anchor.isLive, anchor.online && anchor.priv.callInstant, priv(anchor));
			LSFansiPrivItem fansiPriv = new LSFansiPrivItem(anchor.priv.oneOnOne, anchor.priv.hangout, anchor.priv.premiumVideo, true,
					anchor.priv.schedule, true, true, anchor.priv.callSchedule || anchor.priv.callInstant);
			item = new UserInfoItem(anchor.id, anchor.nickName, anchor.photoUrl, anchor.age, anchor.country, anchor.online, true,
					follows(account, anchor.id), anchorInfo, new LSFansiInfoItem(fansiPriv));
		} else {
			Backend.Member member = Backend.get().findMember(userId == null ? "" : userId);
			if (member == null) {
				return LiveState.answer(() -> callback.onGetUserInfo(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("user"), null));
			}
			item = new UserInfoItem(member.manId, member.firstName, member.photoUrl, ShadowLiveRequestJni.age(member.birthday), member.country,
					member == state.member(), false, false, null, new LSFansiInfoItem(state.account(member.manId).fansiPriv));
			if (member == state.member()) {
				item.userPriv = state.account(member.manId).userPriv;
				item.userPriv.isShowChatMinPriv = state.sellsChatMinutes();
				item.payType = member.webPay ? LSPayType.QNPlay : LSPayType.GooglePlay;
			}
		}
		UserInfoItem info = item;
		return LiveState.answer(() -> callback.onGetUserInfo(true, LiveState.ok(), "", info));
	}

	@Implementation
	protected static long AddOrCancelFavorite(String userId, String roomId, boolean isFav, OnRequestCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.expired(), LiveState.noSession()));
		}
		if (state.broadcaster(userId) == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster")));
		}
		if (isFav && !account.following.contains(userId)) {
			account.following.add(0, userId);
		} else if (!isFav) {
			account.following.remove(userId);
		}
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long AcceptInstanceInvite(String invitationId, boolean isConfirm, OnAcceptInstanceInviteCallback callback) {
		LiveState state = LiveState.get();
		if (state.account() == null) {
			return LiveState.answer(() -> callback.onAcceptInstanceInvite(false, LiveState.expired(), LiveState.noSession(), "", 0, null));
		}
		if (invitationId == null || !serverstub.chat.ChatServer.get().anchorInvites.containsKey(invitationId)) {
			return LiveState.answer(() -> callback.onAcceptInstanceInvite(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("invitation"), "", 0, null));
		}
		// Accepting opens the broadcaster's private room for the invitation; declining opens none.
		String opened = serverstub.chat.ChatServer.get().answerAnchorInvite(invitationId, isConfirm);
		String roomId = opened == null ? "" : opened;
		return LiveState.answer(() -> callback.onAcceptInstanceInvite(true, LiveState.ok(), "", roomId, 0, new HttpAuthorityItem()));
	}

	@Implementation
	protected static long PushPullLogs(String roomId, OnRequestCallback callback) {
		LiveState.get().logs.add("pullLogs " + roomId);
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long GetMainUnreadNum(OnGetMainUnreadNumCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetMainUnreadNum(false, LiveState.expired(), LiveState.noSession(), null));
		}
		int pending = 0;
		int confirmed = 0;
		for (LiveState.ScheduleInvite invite : account.scheduleInvites) {
			if (!invite.hasRead && invite.status == LSScheduleInviteHandleStatus.Pending.ordinal()
					&& invite.sendFlag == LSScheduleSendFlagType.Anchor.ordinal()) {
				pending++;
			} else if (!invite.hasRead && invite.status == LSScheduleInviteHandleStatus.Confirmed.ordinal()) {
				confirmed++;
			}
		}
		int replies = 0;
		for (LiveState.Letter letter : account.letters) {
			if (!letter.fromMember && !letter.read) {
				replies++;
			}
		}
		MainUnreadNumItem item = new MainUnreadNumItem(pending, confirmed, replies);
		return LiveState.answer(() -> callback.onGetMainUnreadNum(true, LiveState.ok(), "", item));
	}
}
