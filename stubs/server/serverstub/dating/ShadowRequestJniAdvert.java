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

import serverstub.Backend;

/**
 * Stand-in for the native advert calls. The back end runs no adverts: each answer is the empty advert (no id, no url),
 * which the screens treat as nothing to show.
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

	@Implementation
	protected static long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, int spaceType,
			OnAdWomanListAdvertCallback callback) {
		AdWomanListAdvert advert = new AdWomanListAdvert("", "", AdMainAdvert.OpenType.HIDE.ordinal());
		return Dating.answer(() -> callback.OnAdWomanListAdvert(true, Dating.OK, "", advert));
	}

	@Implementation
	protected static long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes, int clickTimes, int spaceType,
			String adOverview, OnGetHtmlAdvertCallback callback) {
		AdHtmlAdvert advert = noHtmlAdvert();
		return Dating.answer(() -> callback.OnGetHtmlAdvert(true, Dating.OK, "", advert));
	}

	@Implementation
	protected static long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback) {
		return Dating.answer(() -> callback.OnAppPromotionAdvert(true, Dating.OK, "", ""));
	}

	@Implementation
	protected static long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback) {
		return Dating.answer(() -> callback.OnPopNoticeAdvert(true, Dating.OK, "", "", false));
	}

	@Implementation
	protected static long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback) {
		return Dating.answer(() -> callback.onGetCDBannerAdvert(true, Dating.OK, "", new AdBannerAdvertItem[0]));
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
