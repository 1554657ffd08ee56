/*
 * Serves a broadcaster's album, interests and reports from LiveState, with HTTP_LCC_ERR_FAIL for
 * an unknown broadcaster. The album is paged with LiveState.slice, while total counts every photo.
 * Each account may report a broadcaster once, and a repeat gives
 * HTTP_LCC_ERR_ANCHORDETAIL_REPORT_HAS.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_ANCHORDETAIL_REPORT_HAS;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnGetAnchorAlbumListCallback;
import com.quatelin.livemodule.httprequest.OnGetInterestListCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniAnchorDetail;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a broadcaster's profile: album, interests and reports.
 */
@Implements(RequestJniAnchorDetail.class)
public class ShadowLiveRequestJniAnchorDetail {

	@Implementation
	protected static long GetAnchorAlbumList(String anchorId, int start, int step, OnGetAnchorAlbumListCallback callback) {
		LiveState.Broadcaster anchor = LiveState.get().broadcaster(anchorId);
		if (anchor == null) {
			return LiveState.answer(() -> callback.onGetAnchorAlbumList(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), 0, null));
		}
		List<AnchorAlbumItem> items = new ArrayList<>();
		for (LiveState.AlbumPhoto photo : LiveState.slice(anchor.album, start, step)) {
			// A private photo shows blurred and cannot be watched.
			items.add(new AnchorAlbumItem(photo.type, photo.imgUrl.replace(".jpg", "-blur.jpg"), photo.imgUrl, photo.bigImgUrl,
					photo.videoUrl, photo.desc, !photo.isPrivate, photo.isPrivate));
		}
		int total = anchor.album.size();
		AnchorAlbumItem[] list = items.toArray(new AnchorAlbumItem[0]);
		return LiveState.answer(() -> callback.onGetAnchorAlbumList(true, LiveState.ok(), "", total, list));
	}

	@Implementation
	protected static long GetInterestList(String anchorId, OnGetInterestListCallback callback) {
		LiveState.Broadcaster anchor = LiveState.get().broadcaster(anchorId);
		if (anchor == null) {
			return LiveState.answer(() -> callback.onGetInterestList(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), null));
		}
		String[] interests = anchor.interests.toArray(new String[0]);
		return LiveState.answer(() -> callback.onGetInterestList(true, LiveState.ok(), "", interests));
	}

	@Implementation
	protected static long MemberReport(String userId, String anchorId, int reportType, OnRequestCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.expired(), LiveState.noSession()));
		}
		if (state.broadcaster(anchorId) == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster")));
		}
		if (account.reported.contains(anchorId)) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_ANCHORDETAIL_REPORT_HAS),
					"You have already reported this broadcaster."));
		}
		account.reported.add(anchorId);
		state.logs.add("report " + anchorId + " " + reportType);
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}
}
