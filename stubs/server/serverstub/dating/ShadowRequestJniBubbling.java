/*
 * Recommends the first online CharmLive lady as the anchor, requiring her camera online too for
 * private shows and hang-outs, and lists the photos of the other matching ladies as friends.
 * Without a session or a match it answers ERR_NO_ANCHOR. Invitation clicks succeed only with a
 * session and a non-empty room id. Emotions come from the back end's "emotions" list as one
 * category.
 */
package serverstub.dating;

import com.quatelin.request.OnClickInviteAnchorCallback;
import com.quatelin.request.OnGetLiveEmotionListCallback;
import com.quatelin.request.OnGetRecommendAnchorCallback;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.item.BubblingAnchorFriendItem;
import com.quatelin.request.item.BubblingRecommendAnchorItem;
import com.quatelin.request.item.LiveEmotionCategory;
import com.quatelin.request.item.LiveEmotionItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native bubble-invitation calls: an online broadcaster of the live site is recommended.
 */
@Implements(RequestJniBubbling.class)
public class ShadowRequestJniBubbling {

	/** No broadcaster is online to recommend. */
	static final int ERR_NO_ANCHOR = 1;
	/** Seconds a recommendation stays up. */
	static final int SHOW_SECONDS = 30;

	private static long recommend(boolean camOnly, String message, boolean free, OnGetRecommendAnchorCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnGetRecommendAnchor(false, ERR_NO_ANCHOR, Dating.noSession(), null));
		}
		Backend.Lady anchor = null;
		List<BubblingAnchorFriendItem> friends = new ArrayList<>();
		for (Backend.Lady lady : Dating.backend().ladies) {
			if (!"CharmLive".equals(lady.site) || !lady.online || camOnly && !lady.camOnline) {
				continue;
			}
			if (anchor == null) {
				anchor = lady;
			} else {
				friends.add(new BubblingAnchorFriendItem(lady.photoUrl));
			}
		}
		if (anchor == null) {
			return Dating.answer(() -> callback.OnGetRecommendAnchor(false, ERR_NO_ANCHOR, "No broadcaster is online now.", null));
		}
		BubblingRecommendAnchorItem item = new BubblingRecommendAnchorItem(anchor.id, anchor.firstName, anchor.photoUrl, anchor.age,
				String.format(message, anchor.firstName), SHOW_SECONDS, free, friends.toArray(new BubblingAnchorFriendItem[0]));
		return Dating.answer(() -> callback.OnGetRecommendAnchor(true, 0, "", item));
	}

	@Implementation
	protected static long GetRecommendAnchorLiveChat(String userId, int siteId, OnGetRecommendAnchorCallback callback) {
		return recommend(false, "%s would like to chat with you.", false, callback);
	}

	@Implementation
	protected static long GetRecommendAnchorOneOnOne(String userId, int siteId, OnGetRecommendAnchorCallback callback) {
		return recommend(true, "%s invites you to a private show.", false, callback);
	}

	@Implementation
	protected static long GetRecommendAnchorHangOut(String userId, int siteId, OnGetRecommendAnchorCallback callback) {
		return recommend(true, "%s and friends are hanging out.", true, callback);
	}

	private static long click(String roomId, OnClickInviteAnchorCallback callback) {
		boolean open = Dating.member() != null && roomId != null && !roomId.isEmpty();
		return Dating.answer(() -> callback.OnClickInviteAnchor(open, open ? 0 : ERR_NO_ANCHOR, open ? "" : "The invitation is no longer open."));
	}

	@Implementation
	protected static long ClickInviteLiveChat(String userId, String roomId, OnClickInviteAnchorCallback callback) {
		return click(roomId, callback);
	}

	@Implementation
	protected static long ClickInviteOneOnOne(String userId, String roomId, OnClickInviteAnchorCallback callback) {
		return click(roomId, callback);
	}

	@Implementation
	protected static long ClickInviteHangOut(String userId, String roomId, OnClickInviteAnchorCallback callback) {
		return click(roomId, callback);
	}

	@Implementation
	protected static long GetLiveEmotionList(OnGetLiveEmotionListCallback callback) {
		List<String> emotions = Dating.backend().lists.get("emotions");
		emotions = emotions == null ? new ArrayList<>() : emotions;
		LiveEmotionItem[] items = new LiveEmotionItem[emotions.size()];
		for (int i = 0; i < items.length; i++) {
			String name = emotions.get(i);
			items[i] = new LiveEmotionItem("E" + (i + 1), "[" + name + "]", "http://127.0.0.1/emotion/" + name + ".png");
		}
		LiveEmotionCategory[] categories = {new LiveEmotionCategory(items)};
		return Dating.answer(() -> callback.OnGetLiveEmotionList(true, 0, "", categories));
	}
}
