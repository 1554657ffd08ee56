package serverstub.dating;

import com.quatelin.request.OnGetCDOtherAdmirerCallback;
import com.quatelin.request.OnGetCDOtherOnlineCallback;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnGetLadyHomeRecommendCallback;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.OnQueryLadyDetailCallback;
import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.request.item.Lady;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.LadySmartMatchesItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native lady calls: searches, recommendations, details and favourites over the back end's ladies.
 */
@Implements(RequestJniLady.class)
public class ShadowRequestJniLady {

	@Implementation
	protected static long QueryLadyList(int pageIndex, int pageSize, int searchType, String womanId, int online, int ageRangeFrom, int ageRangeTo,
			String country, int orderBy, String deviceId, int heightFrom, int heightTo, int weightFrom, int weightTo, int drink,
			int smoke, int education, int english, int marry, int children, String[] interests, OnQueryLadyListCallback callback) {
		List<Backend.Lady> found = new ArrayList<>();
		for (Backend.Lady lady : Dating.siteLadies()) {
			if (searchType == RequestJniLady.SearchType.BYID.ordinal() && (womanId == null || !lady.id.equalsIgnoreCase(womanId.trim()))) {
				continue;
			}
			if (searchType == RequestJniLady.SearchType.WITHVIDEO.ordinal() && lady.videos.isEmpty()) {
				continue;
			}
			if (online == RequestJniLady.OnlineType.OFFLINE.ordinal() && lady.online
					|| online == RequestJniLady.OnlineType.LiveChatOnline.ordinal() && !lady.online
					|| online == RequestJniLady.OnlineType.CamShareOnline.ordinal() && !lady.camOnline) {
				continue;
			}
			if (ageRangeFrom > 0 && lady.age < ageRangeFrom || ageRangeTo > 0 && lady.age > ageRangeTo) {
				continue;
			}
			if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(lady.country)) {
				continue;
			}
			found.add(lady);
		}
		if (orderBy == RequestJniLady.OrderType.NEWST.ordinal() || searchType == RequestJniLady.SearchType.NEWEST.ordinal()) {
			// The data file lists the ladies oldest profile first.
			Collections.reverse(found);
		}
		List<Backend.Lady> page = Dating.page(found, pageIndex, pageSize);
		Lady[] ladies = new Lady[page.size()];
		for (int i = 0; i < ladies.length; i++) {
			ladies[i] = Dating.lady(page.get(i));
		}
		int total = found.size();
		return Dating.answer(() -> callback.OnQueryLadyList(true, Dating.OK, "", ladies, total));
	}

	@Implementation
	protected static long GetLadyHomeRecommend(int pageIndex, int pageSize, OnGetLadyHomeRecommendCallback callback) {
		List<Backend.Lady> ladies = recommended();
		List<Backend.Lady> page = Dating.page(ladies, pageIndex, pageSize);
		LadyHomeRecommendItem[] items = new LadyHomeRecommendItem[page.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LadyHomeRecommendItem(Dating.lady(page.get(i)));
		}
		int total = ladies.size();
		return Dating.answer(() -> callback.OnGetLadyHomeRecommend(true, Dating.OK, "", total, items));
	}

	/** The site's ladies, online ones first. */
	private static List<Backend.Lady> recommended() {
		List<Backend.Lady> ladies = new ArrayList<>();
		for (Backend.Lady lady : Dating.siteLadies()) {
			if (lady.online) {
				ladies.add(lady);
			}
		}
		for (Backend.Lady lady : Dating.siteLadies()) {
			if (!lady.online) {
				ladies.add(lady);
			}
		}
		return ladies;
	}

	@Implementation
	protected static long QueryLadyDetail(String womanId, OnQueryLadyDetailCallback callback) {
		Backend.Lady lady = womanId == null ? null : Dating.backend().findLady(womanId);
		if (lady == null) {
			return Dating.answer(() -> callback.OnQueryLadyDetail(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady"), null));
		}
		LadyDetail detail = Dating.detail(lady);
		return Dating.answer(() -> callback.OnQueryLadyDetail(true, Dating.OK, "", detail));
	}

	@Implementation
	protected static long QueryLadyInvitePirvDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return QueryLadyDetail(womanId, callback);
	}

	@Implementation
	protected static long GetFavoriteList(int pageIndex, int pageSize, String womanId, int onlineType, OnGetFavoriteListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnGetFavoriteList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null, 0));
		}
		List<LadyFavoriteItem> found = new ArrayList<>();
		for (String id : Dating.backend().favorites) {
			Backend.Lady lady = Dating.backend().findLady(id);
			if (lady == null || onlineType == 1 && !lady.online) {
				continue;
			}
			if (womanId != null && !womanId.isEmpty() && !lady.id.toLowerCase().contains(womanId.toLowerCase())
					&& !lady.firstName.toLowerCase().contains(womanId.toLowerCase())) {
				continue;
			}
			LadyFavoriteItem item = new LadyFavoriteItem();
			item.womanid = lady.id;
			item.firstname = lady.firstName;
			item.age = lady.age;
			item.photoURL = lady.photoUrl;
			item.photoBigURL = lady.photos.isEmpty() ? lady.photoUrl : lady.photos.get(0);
			item.isCanCam = lady.camOnline;
			item.isOnline = lady.online;
			item.isSayHiBtn = Dating.backend().messages("sayHi", Dating.member().manId, lady.id).isEmpty();
			found.add(item);
		}
		List<LadyFavoriteItem> page = Dating.page(found, pageIndex, pageSize);
		LadyFavoriteItem[] items = page.toArray(new LadyFavoriteItem[0]);
		int total = found.size();
		return Dating.answer(() -> callback.OnGetFavoriteList(true, Dating.OK, "", items, total));
	}

	@Implementation
	protected static long AddFavouritesLady(String womanId, OnRequestCallback callback) {
		if (Dating.member() == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		if (womanId == null || Dating.backend().findLady(womanId) == null) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady")));
		}
		if (!Dating.backend().favorites.contains(womanId)) {
			Dating.backend().favorites.add(womanId);
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long RemoveFavouritesLady(String womanId, OnRequestCallback callback) {
		if (Dating.member() == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		Dating.backend().favorites.remove(womanId);
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long GetSmartMatches(int count, OnGetSmartMatchesCallback callback) {
		List<Backend.Lady> ladies = Dating.slice(recommended(), 0, count);
		LadySmartMatchesItem[] items = new LadySmartMatchesItem[ladies.size()];
		for (int i = 0; i < items.length; i++) {
			Backend.Lady lady = ladies.get(i);
			items[i] = new LadySmartMatchesItem();
			Dating.fill(items[i], lady);
		}
		return Dating.answer(() -> callback.OnGetSmartMatches(true, Dating.OK, "", items));
	}

	@Implementation
	protected static long GetCDOtherOnline(int count, OnGetCDOtherOnlineCallback callback) {
		List<CDOtherOnlineItem> found = new ArrayList<>();
		for (Backend.Lady lady : Dating.backend().ladies) {
			if ("CD".equals(lady.site) && lady.online) {
				CDOtherOnlineItem item = new CDOtherOnlineItem();
				item.womanId = lady.id;
				item.photoURL = lady.photoUrl;
				item.c_PhotoURL = lady.photoUrl;
				item.isCam = lady.camOnline;
				item.isOnline = true;
				found.add(item);
			}
		}
		CDOtherOnlineItem[] items = Dating.slice(found, 0, count).toArray(new CDOtherOnlineItem[0]);
		return Dating.answer(() -> callback.onGetCDOtherOnline(true, Dating.OK, "", items));
	}

	/** Admirers are the mails of interest ("admire") CD ladies sent the member. */
	@Implementation
	protected static long GetCDOtherAdmirer(int count, OnGetCDOtherAdmirerCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetCDOtherAdmirer(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<CDOtherAdmirerItem> found = new ArrayList<>();
		for (Backend.Message message : Dating.backend().messages("admire", null, Dating.member().manId)) {
			Backend.Lady lady = Dating.backend().findLady(message.fromId);
			if (lady == null || !"CD".equals(lady.site)) {
				continue;
			}
			CDOtherAdmirerItem item = new CDOtherAdmirerItem();
			item.admirerId = message.id;
			item.womanId = lady.id;
			item.firstName = lady.firstName;
			item.photoURL = lady.photoUrl;
			item.c_PhotoURL = lady.photoUrl;
			item.simpleBody = message.body;
			item.isAttachNum = !message.attachments.isEmpty();
			item.isCam = lady.camOnline;
			item.isOnline = lady.online;
			item.isReadFlag = message.read;
			found.add(item);
		}
		CDOtherAdmirerItem[] items = Dating.slice(found, 0, count).toArray(new CDOtherAdmirerItem[0]);
		return Dating.answer(() -> callback.onGetCDOtherAdmirer(true, Dating.OK, "", items));
	}
}
