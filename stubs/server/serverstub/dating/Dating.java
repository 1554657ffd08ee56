package serverstub.dating;

import com.quatelin.request.RequestEnum;
import com.quatelin.request.item.Lady;
import com.quatelin.request.item.LadyDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import serverstub.Backend;

/**
 * What the dating request shadows share: the answer on the main looper, the session check and the
 * items made from the back end's ladies.
 */
final class Dating {

	/** errno of a successful answer. */
	static final String OK = "";
	/** A gift order or purchase the member has not paid (yet). */
	static final String ERR_UNPAID = "MBCE29010";
	/** Cart of that lady is empty when an order is made from it. */
	static final String ERR_CART_EMPTY = "90040";
	/** E-mail already registered. */
	static final String ERR_EMAIL_USED = "MBCE2005";
	/** A say-hi to that lady was already sent / the day's say-hi limit is used up. */
	static final String ERR_SAYHI = "MBCE61005";

	private Dating() {
	}

	static Backend backend() {
		return Backend.get();
	}

	/** Posts the answer to the main looper and returns the request id. */
	static long answer(Runnable callback) {
		long requestId = Backend.get().newRequestId();
		Backend.answer(callback);
		return requestId;
	}

	/** The member of the open session, or null. */
	static Backend.Member member() {
		return Backend.get().currentMember();
	}

	static String noSession() {
		return "Your session has expired, please log in again.";
	}

	static String noMoney() {
		return "You do not have enough credits.";
	}

	static String notFound(String what) {
		return "No such " + what + ".";
	}

	static String date(long seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(seconds * 1000));
	}

	static String[] array(List<String> list) {
		return list.toArray(new String[0]);
	}

	static boolean isFavorite(String womanId) {
		return Backend.get().favorites.contains(womanId);
	}

	static int siteId(String site) {
		switch (site) {
		case "CD":
			return 1;
		case "LD":
			return 4;
		case "AM":
			return 6;
		case "CharmLive":
			return 41;
		default:
			return 0;
		}
	}

	/** The site the app sends its requests to (RequestJni.SetWebSite); "" before one is set. */
	static String requestSite() {
		String siteId = Backend.get().requestSettings.get("siteId");
		for (String site : new String[] {"CD", "LD", "AM", "CharmLive"}) {
			if (String.valueOf(siteId(site)).equals(siteId)) {
				return site;
			}
		}
		return "";
	}

	/** The ladies of the site the app asks from (all ladies when no session is open or no site is set). */
	static List<Backend.Lady> siteLadies() {
		Backend backend = Backend.get();
		List<Backend.Lady> found = new ArrayList<>();
		String site = backend.session == null ? null : requestSite();
		for (Backend.Lady lady : backend.ladies) {
			if (site == null || site.isEmpty() || site.equals(lady.site)) {
				found.add(lady);
			}
		}
		return found;
	}

	/** A page (1-based index) of a list. */
	static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
		int from = Math.max(0, (Math.max(1, pageIndex) - 1) * pageSize);
		if (pageSize <= 0 || from >= list.size()) {
			return pageSize <= 0 ? list : new ArrayList<>();
		}
		return list.subList(from, Math.min(list.size(), from + pageSize));
	}

	/** Items from a start offset. */
	static <T> List<T> slice(List<T> list, int start, int step) {
		int from = Math.max(0, start);
		if (from >= list.size()) {
			return new ArrayList<>();
		}
		return list.subList(from, step <= 0 ? list.size() : Math.min(list.size(), from + step));
	}

	static Lady lady(Backend.Lady source) {
		Lady lady = new Lady();
		fill(lady, source);
		return lady;
	}

	static void fill(Lady lady, Backend.Lady source) {
		lady.age = source.age;
		lady.womanid = source.id;
		lady.firstname = source.firstName;
		lady.weight = "";
		lady.height = "";
		lady.country = source.country;
		lady.province = source.city;
		lady.photoURL = source.photoUrl;
		lady.photoURL_B = source.photos.isEmpty() ? source.photoUrl : source.photos.get(0);
		lady.onlineStatus = source.online ? RequestEnum.OnlineStatus.Online : RequestEnum.OnlineStatus.Offline;
		lady.isCanCam = source.camOnline;
		lady.isFavorite = isFavorite(source.id);
		lady.isSayHiBtn = Backend.get().messages("sayHi", member() == null ? "" : member().manId, source.id).isEmpty();
		lady.isContact = !Backend.get().messages("emf", member() == null ? "" : member().manId, source.id).isEmpty();
	}

	static LadyDetail detail(Backend.Lady source) {
		LadyDetail detail = new LadyDetail();
		detail.womanid = source.id;
		detail.firstname = source.firstName;
		detail.age = source.age;
		detail.country = source.country;
		detail.photoURL = source.photoUrl;
		detail.photoMinURL = source.photoUrl;
		detail.isonline = source.online;
		detail.isCanCam = source.camOnline;
		detail.isfavorite = isFavorite(source.id);
		detail.birthday = "";
		detail.photoList = new ArrayList<>(source.photos);
		detail.photoLockNum = 0;
		detail.inviteChatPriv = LadyDetail.InviteNewChatType.NoLimit;
		return detail;
	}
}
