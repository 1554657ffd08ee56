/*
 * When Robolectric applies this shadow, each method marked @Implementation runs in place of the
 * same static method of RequestJniPremiumVideo. Video lists, unlocking, key requests and the
 * interested and watched lists are therefore answered from the account held in LiveState, not by
 * the real class.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_ACCESSKEY_INVLID;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_REPLY;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_SEND;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_HAS_UNLOCKED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT;

import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetInterestedPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoKeyRequestListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoRecentlyWatchedListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoTypeListCallback;
import com.quatelin.livemodule.httprequest.OnRecommendPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnRemindeSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnUnlockPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.RequestJniPremiumVideo;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSLockStatus;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoDetailItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for premium videos: the broadcasters' videos of the data file, unlocked with credits or with an access key
 * a broadcaster sent, the member's interested and watched lists, and his key requests.
 */
@Implements(RequestJniPremiumVideo.class)
public class ShadowLiveRequestJniPremiumVideo {

	/** How long an access key, and a video once unlocked, stays valid. */
	static final int KEY_VALID_SECONDS = 7 * 86400;
	/** A key request may be sent again once a day. */
	static final int REMIND_SECONDS = 86400;

	static LSPremiumVideoInfoItem info(LiveState.Account account, LiveState.PremiumVideo video) {
		LiveState.Broadcaster anchor = video.anchor;
		return new LSPremiumVideoInfoItem(anchor.id, anchor.nickName, anchor.photoUrl, anchor.age, anchor.online, video.id, video.title,
				video.description, video.duration, video.coverUrl, account != null && account.interested.contains(video.id));
	}

	private static LSPremiumVideoInfoItem[] infos(LiveState.Account account, List<LiveState.PremiumVideo> videos) {
		List<LSPremiumVideoInfoItem> items = new ArrayList<>();
		for (LiveState.PremiumVideo video : videos) {
			items.add(info(account, video));
		}
		return items.toArray(new LSPremiumVideoInfoItem[0]);
	}

	private static LiveState.KeyRequest request(LiveState.Account account, String videoId) {
		for (LiveState.KeyRequest request : account.keyRequests) {
			if (request.videoId.equals(videoId)) {
				return request;
			}
		}
		return null;
	}

	@Implementation
	protected static long GetPremiumVideoTypeList(OnGetPremiumVideoTypeListCallback callback) {
		List<LSPremiumVideoTypeItem> items = new ArrayList<>();
		for (LiveState.VideoType type : LiveState.get().data.videoTypes) {
			items.add(new LSPremiumVideoTypeItem(type.id, type.name, type.isDefault));
		}
		LSPremiumVideoTypeItem[] list = items.toArray(new LSPremiumVideoTypeItem[0]);
		return LiveState.answer(() -> callback.onGetPremiumVideoTypeList(true, LiveState.ok(), "", list));
	}

	/** Videos of a type ("" for all types), a page at a time. */
	@Implementation
	protected static long GetPremiumVideoList(String premiumVideoTypeId, int pageIndex, int pageSize, OnGetPremiumVideoListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetPremiumVideoList(false, LiveState.expired(), LiveState.noSession(), 0, null));
		}
		List<LiveState.PremiumVideo> videos = new ArrayList<>();
		for (LiveState.PremiumVideo video : state.videos()) {
			if (premiumVideoTypeId == null || premiumVideoTypeId.isEmpty() || video.typeIds.contains(premiumVideoTypeId)) {
				videos.add(video);
			}
		}
		int total = videos.size();
		LSPremiumVideoInfoItem[] list = infos(account, LiveState.page(videos, pageIndex, pageSize));
		return LiveState.answer(() -> callback.onGetPremiumVideoList(true, LiveState.ok(), "", total, list));
	}

	@Implementation
	protected static long GetPremiumVideoDetail(String premiumVideoId, OnGetPremiumVideoDetailCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetPremiumVideoDetail(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LiveState.PremiumVideo video = state.video(premiumVideoId);
		if (video == null) {
			return LiveState.answer(() -> callback.onGetPremiumVideoDetail(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST),
					LiveState.notFound("video"), null));
		}
		List<LSPremiumVideoTypeItem> types = new ArrayList<>();
		for (LiveState.VideoType type : state.data.videoTypes) {
			if (video.typeIds.contains(type.id)) {
				types.add(new LSPremiumVideoTypeItem(type.id, type.name, type.isDefault));
			}
		}
		boolean unlocked = account.unlocked.contains(video.id);
		LiveState.KeyRequest request = request(account, video.id);
		LSLockStatus lock = unlocked ? LSLockStatus.unlock
				: request != null && request.accessKey != null ? LSLockStatus.lock_reply
				: request != null ? LSLockStatus.lock_unreply : LSLockStatus.unknown;
		long now = LiveState.now();
		int requestLastTime = request == null ? 0 : (int) Math.max(0, request.lastSendTime + REMIND_SECONDS - now);
		if (unlocked) {
			// Watching moves the video to the top of the recently watched list.
			account.watched.remove(video.id);
			account.watched.add(0, video.id);
			account.watchedTime.put(video.id, now);
		}
		LSPremiumVideoDetailItem item = new LSPremiumVideoDetailItem(video.anchor.id, video.id, types.toArray(new LSPremiumVideoTypeItem[0]),
				video.title, video.description, video.duration, video.coverUrl, video.coverUrl.replace(".png", ".gif"), video.videoUrlShort,
				unlocked ? video.videoUrlFull : "", account.interested.contains(video.id), lock.ordinal(),
				request == null ? "" : request.requestId, requestLastTime, request == null ? "" : request.emfId,
				unlocked ? (int) (account.unlockedTime.get(video.id) + KEY_VALID_SECONDS) : 0, (int) now, video.direction);
		return LiveState.answer(() -> callback.onGetPremiumVideoDetail(true, LiveState.ok(), "", item));
	}

	/** With credits the video's price is deducted; with a key, the key must be the one the broadcaster sent for it. */
	@Implementation
	protected static long UnlockPremiumVideo(int lsUnlockActionType, String premiumVideoId, String strRequestIDList,
			OnUnlockPremiumVideoCallback onUnlockPremiumVideoCallback) {
		OnUnlockPremiumVideoCallback callback = onUnlockPremiumVideoCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onUnlockPremiumVideo(false, LiveState.expired(), LiveState.noSession(), "", ""));
		}
		LiveState.PremiumVideo video = state.video(premiumVideoId);
		if (video == null) {
			return LiveState.answer(() -> callback.onUnlockPremiumVideo(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST),
					LiveState.notFound("video"), "", ""));
		}
		if (account.unlocked.contains(video.id)) {
			return LiveState.answer(() -> callback.onUnlockPremiumVideo(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_HAS_UNLOCKED),
					"You have already unlocked this video.", "", ""));
		}
		LiveState.KeyRequest request = request(account, video.id);
		String emfId = request == null ? "" : request.emfId;
		String accessKey = "";
		if (lsUnlockActionType == LSUnlockActionType.key.ordinal()) {
			if (request == null || request.accessKey == null || !request.accessKey.equals(strRequestIDList)) {
				return LiveState.answer(() -> callback.onUnlockPremiumVideo(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_ACCESSKEY_INVLID),
						"The access key is not valid.", "", ""));
			}
			accessKey = request.accessKey;
		} else if (!state.chargeCredits(video.price, "Premium video", video.id)) {
			return LiveState.answer(() -> callback.onUnlockPremiumVideo(false, LiveState.err(HTTP_LCC_ERR_SCHEDULE_NO_CREDIT), LiveState.noCredit(), "", ""));
		}
		account.unlocked.add(video.id);
		account.unlockedTime.put(video.id, LiveState.now());
		account.watched.remove(video.id);
		account.watched.add(0, video.id);
		account.watchedTime.put(video.id, LiveState.now());
		String key = accessKey;
		return LiveState.answer(() -> callback.onUnlockPremiumVideo(true, LiveState.ok(), "", emfId, key));
	}

	/** As the app calls it, with the video id: asks the video's broadcaster for its access key by letter. */
	@Implementation
	protected static long SendPremiumVideoKeyRequest(String strAnchorId, OnSendPremiumVideoKeyRequestCallback onSendPremiumVideoKeyRequestCallback) {
		OnSendPremiumVideoKeyRequestCallback callback = onSendPremiumVideoKeyRequestCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onSendPremiumVideoKeyRequest(false, LiveState.expired(), LiveState.noSession(), "", ""));
		}
		LiveState.PremiumVideo video = state.video(strAnchorId);
		if (video == null) {
			return LiveState.answer(() -> callback.onSendPremiumVideoKeyRequest(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST),
					LiveState.notFound("video"), "", ""));
		}
		if (request(account, video.id) != null) {
			return LiveState.answer(() -> callback.onSendPremiumVideoKeyRequest(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_SEND),
					"You have already asked for this key.", "", ""));
		}
		LiveState.Letter letter = new LiveState.Letter();
		letter.id = state.newId("LT");
		letter.anchorId = video.anchor.id;
		letter.content = "May I have the key to your video \"" + video.title + "\"?";
		letter.fromMember = true;
		letter.read = true;
		letter.time = LiveState.now();
		letter.videoId = video.id;
		account.letters.add(letter);
		LiveState.KeyRequest request = new LiveState.KeyRequest();
		request.requestId = state.newId("KR");
		request.videoId = video.id;
		request.emfId = letter.id;
		request.sendTime = letter.time;
		request.lastSendTime = letter.time;
		account.keyRequests.add(request);
		return LiveState.answer(() -> callback.onSendPremiumVideoKeyRequest(true, LiveState.ok(), "", request.emfId, request.requestId));
	}

	/** Asks again; not within a day of the last time, nor once the key was sent. */
	@Implementation
	protected static long RemindeSendPremiumVideoKeyRequest(String sessionId, OnRemindeSendPremiumVideoKeyRequestCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRemindeSendPremiumVideoKeyRequest(false, LiveState.expired(), LiveState.noSession(), "", 0, 0, 0));
		}
		LiveState.KeyRequest request = null;
		for (LiveState.KeyRequest sent : account.keyRequests) {
			if (sent.requestId.equals(sessionId)) {
				request = sent;
			}
		}
		if (request == null) {
			return LiveState.answer(() -> callback.onRemindeSendPremiumVideoKeyRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("request"), "", 0, 0, 0));
		}
		int now = (int) LiveState.now();
		if (request.accessKey != null) {
			return LiveState.answer(() -> callback.onRemindeSendPremiumVideoKeyRequest(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_REPLY),
					"The broadcaster has already sent the key.", "", 0, 0, 0));
		}
		LiveState.KeyRequest sent = request;
		if (now < request.lastSendTime + REMIND_SECONDS) {
			int next = (int) (request.lastSendTime + REMIND_SECONDS);
			return LiveState.answer(() -> callback.onRemindeSendPremiumVideoKeyRequest(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND),
					"You can remind the broadcaster once a day.", sent.requestId, now, (int) (now - sent.lastSendTime), next));
		}
		request.lastSendTime = now;
		return LiveState.answer(() -> callback.onRemindeSendPremiumVideoKeyRequest(true, LiveState.ok(), "", sent.requestId, now, 0, now + REMIND_SECONDS));
	}

	/** unreply: requests still waiting for a key; reply: those the broadcaster answered with one. */
	@Implementation
	protected static long GetPremiumVideoKeyRequestList(int lsPremiumVideoKeyReplyType, int pageIndex, int pageSize,
			OnGetPremiumVideoKeyRequestListCallback onGetPremiumVideoKeyRequestListCallback) {
		OnGetPremiumVideoKeyRequestListCallback callback = onGetPremiumVideoKeyRequestListCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetPremiumVideoKeyRequestList(false, LiveState.expired(), LiveState.noSession(), 0, null));
		}
		boolean replied = lsPremiumVideoKeyReplyType == LSAccessKeyRepyType.reply.ordinal();
		List<LiveState.KeyRequest> found = new ArrayList<>();
		for (LiveState.KeyRequest request : account.keyRequests) {
			if ((request.accessKey != null) == replied) {
				found.add(0, request);
			}
		}
		int now = (int) LiveState.now();
		List<LSPremiumVideoAccessKeyItem> items = new ArrayList<>();
		for (LiveState.KeyRequest request : LiveState.page(found, pageIndex, pageSize)) {
			LiveState.Letter letter = state.letter(account, request.emfId);
			// A key is valid for a while from the letter that brought it.
			int validTime = replied && letter != null ? (int) (letter.time + KEY_VALID_SECONDS) : 0;
			items.add(new LSPremiumVideoAccessKeyItem(request.requestId, info(account, state.video(request.videoId)), request.emfId,
					letter != null && letter.read, validTime, (int) request.lastSendTime, REMIND_SECONDS, now));
		}
		int total = found.size();
		LSPremiumVideoAccessKeyItem[] list = items.toArray(new LSPremiumVideoAccessKeyItem[0]);
		return LiveState.answer(() -> callback.onGetPremiumVideoKeyRequestList(true, LiveState.ok(), "", total, list));
	}

	@Implementation
	protected static long GetInterestedPremiumVideoList(int pageIndex, int pageSize, OnGetInterestedPremiumVideoListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetInterestedPremiumVideoList(false, LiveState.expired(), LiveState.noSession(), 0, null));
		}
		List<LiveState.PremiumVideo> videos = new ArrayList<>();
		for (String id : account.interested) {
			videos.add(state.video(id));
		}
		int total = videos.size();
		LSPremiumVideoInfoItem[] list = infos(account, LiveState.page(videos, pageIndex, pageSize));
		return LiveState.answer(() -> callback.onGetInterestedPremiumVideoList(true, LiveState.ok(), "", total, list));
	}

	@Implementation
	protected static long AddInterestedPremiumVideo(String videoId, OnAddInterestedPremiumVideoCallback onAddInterestedPremiumVideoCallback) {
		OnAddInterestedPremiumVideoCallback callback = onAddInterestedPremiumVideoCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onAddInterestedPremiumVideo(false, LiveState.expired(), LiveState.noSession(), videoId));
		}
		if (state.video(videoId) == null) {
			return LiveState.answer(() -> callback.onAddInterestedPremiumVideo(false, LiveState.err(HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST),
					LiveState.notFound("video"), videoId));
		}
		if (!account.interested.contains(videoId)) {
			account.interested.add(0, videoId);
		}
		return LiveState.answer(() -> callback.onAddInterestedPremiumVideo(true, LiveState.ok(), "", videoId));
	}

	@Implementation
	protected static long DeleteInterestedPremiumVideo(String videoId, OnDeleteInterestedPremiumVideoCallback onDeleteInterestedPremiumVideoCallback) {
		OnDeleteInterestedPremiumVideoCallback callback = onDeleteInterestedPremiumVideoCallback;
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onDeleteInterestedPremiumVideo(false, LiveState.expired(), LiveState.noSession(), videoId));
		}
		if (!account.interested.remove(videoId)) {
			return LiveState.answer(() -> callback.onDeleteInterestedPremiumVideo(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					"This video is not in your list.", videoId));
		}
		return LiveState.answer(() -> callback.onDeleteInterestedPremiumVideo(true, LiveState.ok(), "", videoId));
	}

	@Implementation
	protected static long GetPremiumVideoRecentlyWatchedList(int pageIndex, int pageSize, OnGetPremiumVideoRecentlyWatchedListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetPremiumVideoRecentlyWatchedList(false, LiveState.expired(), LiveState.noSession(), 0, null));
		}
		List<LSPremiumVideoRecentlyWatchedItem> items = new ArrayList<>();
		for (String id : LiveState.page(account.watched, pageIndex, pageSize)) {
			items.add(new LSPremiumVideoRecentlyWatchedItem("W" + id, info(account, state.video(id)), account.watchedTime.get(id).intValue()));
		}
		int total = account.watched.size();
		LSPremiumVideoRecentlyWatchedItem[] list = items.toArray(new LSPremiumVideoRecentlyWatchedItem[0]);
		return LiveState.answer(() -> callback.onGetPremiumVideoRecentlyWatchedList(true, LiveState.ok(), "", total, list));
	}

	/** Videos the member has not unlocked yet, at most size of them. */
	@Implementation
	protected static long RecommendPremiumVideoList(int size, OnRecommendPremiumVideoListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRecommendPremiumVideoList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		List<LiveState.PremiumVideo> videos = new ArrayList<>();
		for (LiveState.PremiumVideo video : state.videos()) {
			if (!account.unlocked.contains(video.id) && videos.size() < size) {
				videos.add(video);
			}
		}
		LSPremiumVideoInfoItem[] list = infos(account, videos);
		return LiveState.answer(() -> callback.onRecommendPremiumVideoList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetAnchorPremiumVideoList(String anchorId, OnGetAnchorPremiumVideoListCallback onGetAnchorPremiumVideoListCallback) {
		OnGetAnchorPremiumVideoListCallback callback = onGetAnchorPremiumVideoListCallback;
		LiveState state = LiveState.get();
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		if (anchor == null) {
			return LiveState.answer(() -> callback.onGetAnchorPremiumVideoList(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), null));
		}
		LSPremiumVideoInfoItem[] list = infos(state.account(), anchor.premiumVideos);
		return LiveState.answer(() -> callback.onGetAnchorPremiumVideoList(true, LiveState.ok(), "", list));
	}
}
