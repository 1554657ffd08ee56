package serverstub.dating;

import com.quatelin.request.OnBuyVideoShowVideoCallback;
import com.quatelin.request.OnGetVideoShowTypeListCallback;
import com.quatelin.request.OnGetVideoShowUnlockRequestListCallback;
import com.quatelin.request.OnGetVideoShowVideoInfoCallback;
import com.quatelin.request.OnRecommendVideoShowVideoListCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestReminderCallback;
import com.quatelin.request.OnUnlockVideoShowVideoCallback;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.OnVSWatchedVideoListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.item.VSSendUnlockRequestItem;
import com.quatelin.request.item.VSUnlockOrBuyVideoItem;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.request.item.VSUnlockVideoListItem;
import com.quatelin.request.item.VSVideoInfoItem;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.request.item.VSVideoTypeItem;
import com.quatelin.request.item.VSWatchedVideoListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native video show calls over the ladies' videos in the back end: buying charges the site's video price,
 * an unlock request waits for the lady's key, saved and watched videos are kept per member.
 */
@Implements(RequestJniVideoShow.class)
public class ShadowRequestJniVideoShow {

	/** Not enough credits to buy the video. */
	static final String ERR_NO_MONEY = "MBCE-VSE00087";
	/** A request is already pending; the item tells its state. */
	static final String ERR_REQUESTED = "VSE00005";
	/** The access key does not open the video. */
	static final String ERR_WRONG_KEY = "VSE00036";
	/** Seconds a lady's access key stays valid after the request. */
	static final int KEY_VALIDITY = 30 * 24 * 3600;
	/** Seconds an unlocked video stays unlocked. */
	static final int UNLOCK_VALIDITY = 30 * 24 * 3600;
	/** Seconds between two reminders of one request. */
	static final int REMINDER_INTERVAL = 24 * 3600;

	private static List<Backend.Lady> videoLadies(String womanId) {
		List<Backend.Lady> ladies = new ArrayList<>();
		for (Backend.Lady lady : Dating.siteLadies()) {
			if (womanId == null || womanId.isEmpty() || lady.id.equals(womanId)) {
				ladies.add(lady);
			}
		}
		return ladies;
	}

	private static VSVideoListItem listItem(Backend.Lady lady, Backend.Video video) {
		VSVideoListItem item = new VSVideoListItem();
		item.videoId = video.id;
		item.title = video.title;
		item.description = video.title;
		item.thumbURL = video.coverUrl;
		item.time = video.duration;
		item.womanId = lady.id;
		item.firstname = lady.firstName;
		item.age = lady.age;
		item.photoURL = lady.photoUrl;
		item.isOnlineStatus = lady.online;
		item.isCamStatus = lady.camOnline;
		item.isInterested = Dating.backend().savedVideos.contains(video.id);
		return item;
	}

	/** typeIds: the chosen type ids (a type's place in the type list, from 1) joined by commas, or empty for every type. */
	private static List<VSVideoListItem> videos(String womanId, String typeIds) {
		List<String> types = Dating.backend().lists.get("videoTypes");
		List<String> chosen = Arrays.asList(typeIds == null ? new String[0] : typeIds.split(","));
		List<VSVideoListItem> items = new ArrayList<>();
		for (Backend.Lady lady : videoLadies(womanId)) {
			for (Backend.Video video : lady.videos) {
				if (typeIds == null || typeIds.isEmpty() || types != null && chosen.contains(String.valueOf(types.indexOf(video.type) + 1))) {
					items.add(listItem(lady, video));
				}
			}
		}
		return items;
	}

	/** start is the page (from 1) and step its size; the answer gives the page served, its size and the total. */
	@Implementation
	protected static long VideoList(int start, int step, String type, String womanId, OnVSVideoListCallback callback) {
		List<VSVideoListItem> all = videos(womanId, type);
		VSVideoListItem[] items = Dating.page(all, start, step).toArray(new VSVideoListItem[0]);
		return Dating.answer(() -> callback.OnVSVideoList(true, Dating.OK, "", start, step, all.size(), items));
	}

	@Implementation
	protected static long GetVideoShowTypeList(OnGetVideoShowTypeListCallback callback) {
		List<String> types = Dating.backend().lists.get("videoTypes");
		types = types == null ? new ArrayList<>() : types;
		VSVideoTypeItem[] items = new VSVideoTypeItem[types.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new VSVideoTypeItem(String.valueOf(i + 1), types.get(i), i == 0);
		}
		return Dating.answer(() -> callback.onGetVideoShowTypeList(true, Dating.OK, "", items));
	}

	/** Videos of online ladies first. */
	@Implementation
	protected static long RecommendVideoShowVideoList(int count, OnRecommendVideoShowVideoListCallback callback) {
		List<VSVideoListItem> all = videos(null, "");
		all.sort((a, b) -> Boolean.compare(b.isOnlineStatus, a.isOnlineStatus));
		VSVideoListItem[] items = Dating.slice(all, 0, count).toArray(new VSVideoListItem[0]);
		return Dating.answer(() -> callback.onRecommendVideoShowVideoList(true, Dating.OK, "", items));
	}

	private static Backend.UnlockRequest request(String videoId) {
		for (Backend.UnlockRequest request : Dating.backend().unlockRequests) {
			if (request.videoId.equals(videoId)) {
				return request;
			}
		}
		return null;
	}

	private static int reminderLeft(Backend.UnlockRequest request) {
		long now = System.currentTimeMillis() / 1000;
		return (int) Math.max(0, request.reminderTime + REMINDER_INTERVAL - now);
	}

	@Implementation
	protected static long GetVideoShowVideoInfo(String videoId, String womanId, OnGetVideoShowVideoInfoCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetVideoShowVideoInfo(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Video video = videoId == null ? null : backend.findVideo(videoId);
		if (video == null) {
			return Dating.answer(() -> callback.onGetVideoShowVideoInfo(false, Backend.ERR_NOT_FOUND, Dating.notFound("video"), null));
		}
		Backend.Lady lady = backend.ladyOfVideo(videoId);
		boolean unlocked = backend.unlockedVideos.contains(videoId);
		Backend.UnlockRequest request = request(videoId);
		RequestJniVideoShow.VideoUsedStatus status = unlocked ? RequestJniVideoShow.VideoUsedStatus.UNLOCKCODEUSED
				: request != null && request.accessKey != null ? RequestJniVideoShow.VideoUsedStatus.UNLOCKCODENOUSE
				: request != null ? RequestJniVideoShow.VideoUsedStatus.UNLOCKCODENOCREATE : RequestJniVideoShow.VideoUsedStatus.NOREQUEST;
		if (unlocked) {
			synchronized (backend) {
				backend.watchedVideos.remove(videoId);
				backend.watchedVideos.add(0, videoId);
			}
		}
		VSVideoInfoItem item = new VSVideoInfoItem(video.id, video.title, video.type == null ? "" : video.type, lady.id, lady.firstName, lady.age, lady.country, lady.city,
				lady.photoUrl, Dating.isFavorite(lady.id), video.duration, video.coverUrl, backend.savedVideos.contains(video.id), video.title,
				video.videoUrl + "#short", unlocked ? video.videoUrl : "", status.ordinal(), request == null ? "" : request.id,
				request == null ? 0 : reminderLeft(request), "", "", unlocked && backend.videoUnlockTimes.containsKey(videoId)
				? Dating.date(backend.videoUnlockTimes.get(videoId) + UNLOCK_VALIDITY) : "", "");
		return Dating.answer(() -> callback.onGetVideoShowVideoInfo(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long WatchedVideoList(int start, int step, OnVSWatchedVideoListCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnVSWatchedVideoList(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0, 0, 0, null));
		}
		List<VSWatchedVideoListItem> all = new ArrayList<>();
		for (String videoId : backend.watchedVideos) {
			Backend.Video video = backend.findVideo(videoId);
			Backend.Lady lady = backend.ladyOfVideo(videoId);
			if (video == null) {
				continue;
			}
			VSWatchedVideoListItem item = new VSWatchedVideoListItem();
			item.videoId = video.id;
			item.title = video.title;
			item.thumbURL = video.coverUrl;
			item.time = video.duration;
			item.viewTime1 = backend.videoUnlockTimes.containsKey(videoId) ? Dating.date(backend.videoUnlockTimes.get(videoId)) : "";
			item.womanId = lady.id;
			item.firstname = lady.firstName;
			item.photoURL = lady.photoUrl;
			item.isOnlineStatus = lady.online;
			item.isCamStatus = lady.camOnline;
			item.isInterested = backend.savedVideos.contains(video.id);
			all.add(item);
		}
		VSWatchedVideoListItem[] items = Dating.slice(all, start, step).toArray(new VSWatchedVideoListItem[0]);
		int next = Math.max(0, start) + items.length;
		return Dating.answer(() -> callback.OnVSWatchedVideoList(true, Dating.OK, "", next, all.size(), all.size(), items));
	}

	@Implementation
	protected static long SaveVideo(String videoId, OnVSSaveVideoCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnVSSaveVideo(false, Backend.ERR_NO_SESSION, Dating.noSession()));
		}
		if (videoId == null || backend.findVideo(videoId) == null) {
			return Dating.answer(() -> callback.OnVSSaveVideo(false, Backend.ERR_NOT_FOUND, Dating.notFound("video")));
		}
		synchronized (backend) {
			if (!backend.savedVideos.contains(videoId)) {
				backend.savedVideos.add(videoId);
			}
		}
		return Dating.answer(() -> callback.OnVSSaveVideo(true, Dating.OK, ""));
	}

	@Implementation
	protected static long RemoveVideo(String videoId, OnVSRemoveVideoCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnVSRemoveVideo(false, Backend.ERR_NO_SESSION, Dating.noSession()));
		}
		synchronized (Dating.backend()) {
			Dating.backend().savedVideos.remove(videoId);
		}
		return Dating.answer(() -> callback.OnVSRemoveVideo(true, Dating.OK, ""));
	}

	@Implementation
	protected static long UnlockVideoShowVideo(String videoId, String accessKey, String womanId, OnUnlockVideoShowVideoCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onUnlockVideoShowVideo(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.UnlockRequest request = videoId == null ? null : request(videoId);
		if (request == null || request.accessKey == null || !request.accessKey.equals(accessKey)) {
			return Dating.answer(() -> callback.onUnlockVideoShowVideo(false, ERR_WRONG_KEY, "The access key is not valid for this video.", null));
		}
		synchronized (backend) {
			if (!backend.unlockedVideos.contains(videoId)) {
				backend.unlockedVideos.add(videoId);
				backend.videoUnlockTimes.put(videoId, System.currentTimeMillis() / 1000);
			}
		}
		return Dating.answer(() -> callback.onUnlockVideoShowVideo(true, Dating.OK, "", new VSUnlockOrBuyVideoItem()));
	}

	@Implementation
	protected static long BuyVideoShowVideo(String videoId, String womanId, OnBuyVideoShowVideoCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onBuyVideoShowVideo(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Video video = videoId == null ? null : backend.findVideo(videoId);
		if (video == null) {
			return Dating.answer(() -> callback.onBuyVideoShowVideo(false, Backend.ERR_NOT_FOUND, Dating.notFound("video"), null));
		}
		if (!backend.unlockedVideos.contains(videoId)) {
			if (!backend.charge(backend.price("videoShow"))) {
				return Dating.answer(() -> callback.onBuyVideoShowVideo(false, ERR_NO_MONEY, Dating.noMoney(), null));
			}
			synchronized (backend) {
				backend.unlockedVideos.add(videoId);
				backend.videoUnlockTimes.put(videoId, System.currentTimeMillis() / 1000);
			}
		}
		return Dating.answer(() -> callback.onBuyVideoShowVideo(true, Dating.OK, "", new VSUnlockOrBuyVideoItem()));
	}

	@Implementation
	protected static long SendVideoShowUnlockRequest(String videoId, String womanId, OnSendVideoShowUnlockRequestCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onSendVideoShowUnlockRequest(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Video video = videoId == null ? null : backend.findVideo(videoId);
		if (video == null) {
			return Dating.answer(() -> callback.onSendVideoShowUnlockRequest(false, Backend.ERR_NOT_FOUND, Dating.notFound("video"), null));
		}
		Backend.UnlockRequest old = request(videoId);
		if (old != null) {
			VSSendUnlockRequestItem item = new VSSendUnlockRequestItem(old.id, reminderLeft(old), (old.accessKey == null
					? RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE : RequestJniVideoShow.UnlockStatus.UNLOCKCODENOUSE).ordinal());
			return Dating.answer(() -> callback.onSendVideoShowUnlockRequest(false, ERR_REQUESTED, "You have already asked for this video.", item));
		}
		Backend.UnlockRequest request = new Backend.UnlockRequest();
		request.id = backend.newId("UR");
		request.videoId = videoId;
		request.womanId = backend.ladyOfVideo(videoId).id;
		request.time = System.currentTimeMillis() / 1000;
		request.reminderTime = request.time;
		synchronized (backend) {
			backend.unlockRequests.add(request);
		}
		VSSendUnlockRequestItem item = new VSSendUnlockRequestItem(request.id, reminderLeft(request),
				RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE.ordinal());
		return Dating.answer(() -> callback.onSendVideoShowUnlockRequest(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long SendVideoShowUnlockRequestReminder(String requestId, String videoId, String womanId,
			OnSendVideoShowUnlockRequestReminderCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onSendVideoShowUnlockRequestReminder(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0));
		}
		Backend.UnlockRequest request = null;
		for (Backend.UnlockRequest r : Dating.backend().unlockRequests) {
			if (r.id.equals(requestId)) {
				request = r;
			}
		}
		if (request == null) {
			return Dating.answer(() -> callback.onSendVideoShowUnlockRequestReminder(false, Backend.ERR_NOT_FOUND, Dating.notFound("request"), 0));
		}
		int left = reminderLeft(request);
		if (left > 0) {
			return Dating.answer(() -> callback.onSendVideoShowUnlockRequestReminder(false, ERR_REQUESTED, "A reminder was sent lately.", left));
		}
		request.reminderTime = System.currentTimeMillis() / 1000;
		return Dating.answer(() -> callback.onSendVideoShowUnlockRequestReminder(true, Dating.OK, "", REMINDER_INTERVAL));
	}

	/** The requests the lady answered with a key (REPLY) or not yet (UNREPLY), newest first, a page (from 1) at a time. */
	@Implementation
	protected static long GetVideoShowUnlockRequestList(int replyType, int pageIndex, int pageSize, OnGetVideoShowUnlockRequestListCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetVideoShowUnlockRequestList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		boolean replied = replyType == RequestJniVideoShow.UnlockRequestReplyType.REPLY.ordinal();
		List<Backend.UnlockRequest> requests = new ArrayList<>();
		synchronized (backend) {
			for (Backend.UnlockRequest request : backend.unlockRequests) {
				if ((request.accessKey != null) == replied) {
					requests.add(0, request);
				}
			}
		}
		List<VSUnlockVideoItem> items = new ArrayList<>();
		for (Backend.UnlockRequest request : Dating.page(requests, pageIndex, pageSize)) {
			Backend.Video video = backend.findVideo(request.videoId);
			Backend.Lady lady = backend.ladyOfVideo(request.videoId);
			items.add(new VSUnlockVideoItem(video.id, video.title, video.coverUrl, video.duration, lady.id, lady.firstName, lady.photoUrl,
					lady.online, lady.camOnline, backend.savedVideos.contains(video.id), backend.unlockedVideos.contains(video.id),
					replied ? (int) request.time + KEY_VALIDITY : 0,
					(int) request.reminderTime, request.id));
		}
		VSUnlockVideoListItem item = new VSUnlockVideoListItem();
		item.totalCount = requests.size();
		item.list = items.toArray(new VSUnlockVideoItem[0]);
		return Dating.answer(() -> callback.onGetVideoShowUnlockRequestList(true, Dating.OK, "", item));
	}
}
