/*
 * Answers each advert call through Dating.answer with the back end's adverts of one space that
 * list the current member. WomanListAdvert and the page calls take the first match, while banners
 * take every match. With no session or no match, the reply is an empty advert or an empty page.
 * GetHtmlAdvert returns an advert only on the Android main space, and only when that advert's
 * served page equals the adOverview the login reply gave. GetToBeUsedTips builds its HTML from the
 * member's vouchers instead of adverts.
 */
package serverstub.dating;

import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.request.OnAdWomanListAdvertCallback;
import com.quatelin.request.OnAppPromotionAdvertCallback;
import com.quatelin.request.OnGetCDBannerAdvertCallback;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.OnGetToBeUsedTipsCallback;
import com.quatelin.request.OnPopNoticeAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.AdMainAdvert;
import com.quatelin.request.item.AdWomanListAdvert;
import com.quatelin.request.item.CookiesItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native advert calls: each answers the back end's adverts of its space that are shown to the
 * member, or the empty advert (no id, no url), which the screens treat as nothing to show.
 */
@Implements(RequestJniAdvert.class)
public class ShadowRequestJniAdvert {

	private static AdHtmlAdvert noHtmlAdvert() {
		AdHtmlAdvert advert = new AdHtmlAdvert();
		advert.id = "";
		advert.htmlCode = "";
		advert.title = "";
		advert.image = "";
		advert.adUrl = "";
		return advert;
	}

	/** The member's adverts of a space. */
	static List<Backend.Advert> adverts(Backend.Member member, String space) {
		List<Backend.Advert> found = new ArrayList<>();
		for (Backend.Advert advert : Dating.backend().adverts) {
			if (member != null && advert.space.equals(space) && advert.members.contains(member.manId)) {
				found.add(advert);
			}
		}
		return found;
	}

	/** The page an advert is served at ("" for none). */
	static String page(List<Backend.Advert> adverts) {
		return adverts.isEmpty() ? "" : "http://127.0.0.1/advert/" + adverts.get(0).id;
	}

	@Implementation
	protected static long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, int spaceType,
			OnAdWomanListAdvertCallback callback) {
		List<Backend.Advert> adverts = adverts(Dating.member(), "womanList");
		AdWomanListAdvert advert = new AdWomanListAdvert("", "", AdMainAdvert.OpenType.HIDE.ordinal());
		if (!adverts.isEmpty()) {
			advert = new AdWomanListAdvert(adverts.get(0).id, adverts.get(0).link, AdMainAdvert.OpenType.APPBROWSER.ordinal());
			advert.image = adverts.get(0).image;
		}
		AdWomanListAdvert answer = advert;
		return Dating.answer(() -> callback.OnAdWomanListAdvert(true, Dating.OK, "", answer));
	}

	/** The main screen's advert is the overview or app promotion whose page the app names (adOverview). */
	@Implementation
	protected static long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes, int clickTimes, int spaceType,
			String adOverview, OnGetHtmlAdvertCallback callback) {
		AdHtmlAdvert advert = noHtmlAdvert();
		List<Backend.Advert> adverts = adverts(Dating.member(), "overview");
		adverts.addAll(adverts(Dating.member(), "appPromotion"));
		for (Backend.Advert a : adverts) {
			if (spaceType == RequestJniAdvert.AdvertHtmlSpaceType.SpaceAndroidMain.ordinal() && page(List.of(a)).equals(adOverview)) {
				advert = new AdHtmlAdvert(a.id, "<a href=\"" + a.link + "\"><img src=\"" + a.image + "\" width=\"100%\"/><p>" + a.title + "</p></a>",
						a.title, a.height, a.image, a.link);
			}
		}
		AdHtmlAdvert answer = advert;
		return Dating.answer(() -> callback.OnGetHtmlAdvert(true, Dating.OK, "", answer));
	}

	@Implementation
	protected static long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback) {
		String page = page(adverts(Dating.member(), "appPromotion"));
		return Dating.answer(() -> callback.OnAppPromotionAdvert(true, Dating.OK, "", page));
	}

	@Implementation
	protected static long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback) {
		String page = page(adverts(Dating.member(), "popNotice"));
		return Dating.answer(() -> callback.OnPopNoticeAdvert(true, Dating.OK, "", page, true));
	}

	@Implementation
	protected static long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback) {
		List<Backend.Advert> adverts = adverts(Dating.member(), "banner");
		AdBannerAdvertItem[] items = new AdBannerAdvertItem[adverts.size()];
		for (int i = 0; i < items.length; i++) {
			Backend.Advert a = adverts.get(i);
			items[i] = new AdBannerAdvertItem(a.image, a.link, AdMainAdvert.OpenType.APPBROWSER.ordinal(), a.width, a.height);
		}
		return Dating.answer(() -> callback.onGetCDBannerAdvert(true, Dating.OK, "", items));
	}

	/** Reminds the member of the vouchers he holds, each with a link to where it is used; no advert when he holds none. */
	@Implementation
	protected static long GetToBeUsedTips(String deviceId, CookiesItem[] cookies, OnGetToBeUsedTipsCallback callback) {
		Backend.Member member = Dating.member();
		AdHtmlAdvert advert = noHtmlAdvert();
		if (member != null && !member.vouchers.isEmpty()) {
			StringBuilder html = new StringBuilder("<p>You have " + member.vouchers.size() + " vouchers to use.</p>");
			for (Backend.Voucher voucher : member.vouchers) {
				String link = CoreUrlHelper.OPEN_APP_URL + "?service=qn&module="
						+ (voucher.womanId.isEmpty() ? "onlinelady" : "ladydetail&ladyid=" + voucher.womanId);
				html.append("<p><a href=\"").append(link).append("\">").append(voucher.title).append("</a></p>");
			}
			advert.id = "vouchers-" + member.manId;
			advert.htmlCode = html.toString();
			advert.height = 200;
		}
		return Dating.answer(() -> callback.OnGetToBeUsedTips(true, Dating.OK, "", advert));
	}
}
