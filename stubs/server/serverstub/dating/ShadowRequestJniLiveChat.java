package serverstub.dating;

import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.OnGetChatInviteCallback;
import com.quatelin.request.OnGetMagicIconConfigCallback;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.OnQueryRecentVideoListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.ChatInviteLadyItem;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LCVideoItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.MagicIconType;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.request.item.ThemeTagItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native HTTP calls of the live chat (configs, coupons, paid chat videos, virtual gifts, invitations).
 */
@Implements(RequestJniLiveChat.class)
public class ShadowRequestJniLiveChat {

	private static List<String> list(String name) {
		List<String> values = Dating.backend().lists.get(name);
		return values == null ? new ArrayList<>() : values;
	}

	@Implementation
	protected static long GetMagicIconConfig(OnGetMagicIconConfigCallback callback) {
		List<String> icons = list("magicIcons");
		MagicIconItem[] items = new MagicIconItem[icons.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new MagicIconItem("MI" + (i + 1), icons.get(i), "1", Dating.backend().price("magicIcon"));
		}
		MagicIconConfig config = new MagicIconConfig(items, new MagicIconType[]{new MagicIconType("1", "Magic icons")});
		return Dating.answer(() -> callback.OnGetMagicIconConfig(true, Dating.OK, "", config));
	}

	/** The member has no trial coupons. */
	@Implementation
	protected static long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback) {
		long requestId = Dating.backend().newRequestId();
		if (Dating.member() == null) {
			Backend.answer(() -> callback.OnCheckCoupon(requestId, false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		} else {
			Backend.answer(() -> callback.OnCheckCoupon(requestId, true, Dating.OK, "", new Coupon(Coupon.CouponStatus.No.ordinal(), 0)));
		}
		return requestId;
	}

	/** A chat video is paid for once ("chatVideo" price); then its url is given. */
	@Implementation
	protected static long GetVideo(String sessionKey, String userKey, String videoId, String sendId, String inviteId, int toFlag, String videoSendId,
			OnGetVideoCallback callback) {
		Backend backend = Dating.backend();
		long requestId = backend.newRequestId();
		if (Dating.member() == null) {
			Backend.answer(() -> callback.OnLCGetVideo(requestId, false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
			return requestId;
		}
		if (videoId == null || videoId.isEmpty()) {
			Backend.answer(() -> callback.OnLCGetVideo(requestId, false, Backend.ERR_NOT_FOUND, Dating.notFound("video"), ""));
			return requestId;
		}
		if (!backend.unlockedVideos.contains(videoId)) {
			if (!backend.charge(backend.price("chatVideo"))) {
				Backend.answer(() -> callback.OnLCGetVideo(requestId, false, Backend.ERR_NO_MONEY, Dating.noMoney(), ""));
				return requestId;
			}
			synchronized (backend) {
				backend.unlockedVideos.add(videoId);
			}
		}
		Backend.Video video = backend.findVideo(videoId);
		String url = video != null ? video.videoUrl : "http://127.0.0.1/chatvideo/" + videoId + ".mp4";
		Backend.answer(() -> callback.OnLCGetVideo(requestId, true, Dating.OK, "", url));
		return requestId;
	}

	/** A virtual gift sent with a mail costs its price. */
	@Implementation
	protected static long SendGift(String womanId, String giftId, String deviceId, String chatId, int useType, String sessionId, String userId,
			OnRequestCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		Backend.Gift gift = giftId == null ? null : backend.findGift(giftId);
		if (gift == null || womanId == null || backend.findLady(womanId) == null) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, Dating.notFound("gift")));
		}
		if (!backend.charge(gift.price)) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NO_MONEY, Dating.noMoney()));
		}
		Backend.Message mail = chatId == null ? null : backend.findMessage(chatId);
		if (mail != null) {
			mail.attachments.add(gift.imgUrl);
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	/** The videos of the lady asked for (userId) that the member has paid for. */
	@Implementation
	protected static long QueryRecentVideo(String siteId, String sessionId, String userId, OnQueryRecentVideoListCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnQueryRecentVideoList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<LCVideoItem> items = new ArrayList<>();
		for (String videoId : backend.unlockedVideos) {
			Backend.Video video = backend.findVideo(videoId);
			if (video != null && backend.ladyOfVideo(videoId).id.equals(userId)) {
				items.add(new LCVideoItem(video.id, video.title, "", video.videoUrl));
			}
		}
		LCVideoItem[] array = items.toArray(new LCVideoItem[0]);
		return Dating.answer(() -> callback.OnQueryRecentVideoList(true, Dating.OK, "", array));
	}

	/** An invitation from the first online lady of the site that is not among the cached ones. */
	@Implementation
	protected static long GetChatInvite(int siteId, int count, String sessionId, String userId, String[] cachedIds, OnGetChatInviteCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetChatInvite(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<String> cached = cachedIds == null ? new ArrayList<>() : Arrays.asList(cachedIds);
		for (Backend.Lady lady : Dating.siteLadies()) {
			if (lady.online && !cached.contains(lady.id)) {
				ChatInviteItem item = new ChatInviteItem(siteId, lady.id, "Hi, are you there?",
						new ChatInviteLadyItem(lady.firstName, lady.photoUrl, lady.age));
				return Dating.answer(() -> callback.onGetChatInvite(true, Dating.OK, "", item));
			}
		}
		return Dating.answer(() -> callback.onGetChatInvite(false, Backend.ERR_NOT_FOUND, "No lady is inviting you now.", null));
	}

	@Implementation
	protected static long GetThemeConfig(String sessionId, String userId, OnGetThemeConfigCallback callback) {
		List<String> themes = list("themes");
		ThemeItem[] items = new ThemeItem[themes.size()];
		for (int i = 0; i < items.length; i++) {
			String title = themes.get(i);
			items[i] = new ThemeItem("T" + (i + 1), "1", title, title + " chat theme", title.toLowerCase(), Dating.backend().price("theme"), false, false);
		}
		ThemeConfig config = new ThemeConfig(items, new ThemeTagItem[]{new ThemeTagItem("1", "Themes")});
		return Dating.answer(() -> callback.OnGetThemeConfig(true, Dating.OK, "", config));
	}
}
