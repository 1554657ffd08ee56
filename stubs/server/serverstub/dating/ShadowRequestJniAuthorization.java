/*
 * Checks credentials and codes against the back end's members and answers each call through
 * Dating.answer on the main looper. A successful login or registration opens a back-end session
 * and stores its sid cookie through ShadowRequestJni.sessionCookie. A login also builds its
 * LoginItem from the member, his tickets and his adverts. A refused login is remembered in the
 * back end, so ReactivateMemberShip can clear a MBCE1006 refusal without needing a session.
 * GetCheckCode keeps the picture code in the back end for FindPWCheck to compare, so it must run
 * first. GetPhoneVerifyCode keeps phone codes per number, or per man id when no number is given.
 * CheckPhoneVerifyCode and tests (through sentPhoneCode) read those codes, and a correct code for
 * a number is written into the member's live-state phones. Calls that need a session answer
 * through sessionOnly, with the no-session error when no member is logged in.
 */
package serverstub.dating;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quatelin.request.OnFindPWCheckCallback;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.OnGetWebsiteUrlTokenCallback;
import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.OnRegisterCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.AdCDPrivItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.RegisterItem;
import com.quatelin.request.item.ValidSiteIdItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Random;

import serverstub.Backend;
import serverstub.live.LiveState;

/**
 * Stand-in for the native login, registration and account calls: they check the back end's accounts and open its session.
 */
@Implements(RequestJniAuthorization.class)
public class ShadowRequestJniAuthorization {

	@Implementation
	protected static long Login(String user, String password, String checkcode, String deviceId, String versioncode, String model,
			String manufacturer, String appsflyerId, String gaid, boolean siteAuth, OnLoginCallback callback) {
		Backend.Member member = user == null ? null : Dating.backend().findMember(user);
		if (member != null && member.password.equals(password) && member.refusal != null) {
			Dating.backend().refusedLogin = member;
			return Dating.answer(() -> callback.OnLogin(false, member.refusal, refusalMessage(member.refusal), null));
		}
		Backend.Session session = Dating.backend().login(user, password, deviceId);
		if (session == null) {
			return Dating.answer(() -> callback.OnLogin(false, Backend.ERR_LOGIN, "The e-mail or password is wrong.", null));
		}
		ShadowRequestJni.sessionCookie(session);
		LoginItem item = loginItem(session);
		return Dating.answer(() -> callback.OnLogin(true, Dating.OK, "", item));
	}

	static String refusalMessage(String refusal) {
		switch (refusal) {
		case "MBCE1002":
			return "Your account has been stopped.";
		case "MBCE1003":
			return "Your account has been frozen.";
		case "MBCE1006":
			return "Your profile has been deactivated.";
		default:
			return "You cannot log in now.";
		}
	}

	static LoginItem loginItem(Backend.Session session) {
		Backend.Member member = session.member;
		LoginItem item = new LoginItem();
		item.manid = member.manId;
		item.userId = member.manId;
		item.email = member.email;
		item.firstname = member.firstName;
		item.sessionid = session.sessionId;
		item.reg_date = "";
		item.ticketid = ShadowRequestJniTicket.unreadTicket(member);
		item.adOverview = ShadowRequestJniAdvert.page(ShadowRequestJniAdvert.adverts(member, "overview"));
		List<Backend.Advert> promotions = ShadowRequestJniAdvert.adverts(member, "appPromotion");
		item.adTimestamp = promotions.isEmpty() ? 0 : promotions.get(0).afterSeconds;
		item.videoreceived = true;
		item.premit = true;
		item.camshare = false;
		item.admirer = false;
		item.ladyprofile = false;
		item.bpemf = true;
		item.isCallBtnPriv = true;
		item.email_unverified = member.emailUnverified;
		// Members pay in the Play store, as the app's Play build expects, unless they pay on the web.
		item.payType = member.webPay ? RequestEnum.PayType.QNPlay : RequestEnum.PayType.GooglePlay;
		item.chatOtherInviteSiteList = new int[0];
		item.adsCDPriv = member.cdPromos ? new AdCDPrivItem(true, true, true, true) : new AdCDPrivItem();
		return item;
	}

	@Implementation
	protected static long Register(String email, String password, boolean isMale, String firstName, String lastName, int country,
			String birthday, String postCode, String phone, String referralCode, String deviceId, OnRegisterCallback callback) {
		if (!isMale) {
			return Dating.answer(() -> callback.OnRegister(false, "MBCE1004", "Only men can register here.", null));
		}
		Backend.Member member = Dating.backend().register(email, password, firstName, lastName, birthday, Dating.requestSite());
		if (member == null) {
			return Dating.answer(() -> callback.OnRegister(false, Dating.ERR_EMAIL_USED, "This e-mail is already registered.", null));
		}
		ShadowRequestJni.sessionCookie(Dating.backend().login(email, password, deviceId));
		return Dating.answer(() -> callback.OnRegister(true, Dating.OK, "", new RegisterItem()));
	}

	@Implementation
	protected static long GetCheckCode(boolean isUseCode, OnRequestOriginalCallback callback) {
		// Only the password reset asks for a code (isUseCode); an empty image means none is needed.
		Dating.backend().checkCode = isUseCode ? String.valueOf(1000 + new Random().nextInt(9000)) : null;
		byte[] picture = isUseCode ? picture(Dating.backend().checkCode) : new byte[0];
		return Dating.answer(() -> callback.OnRequestData(true, Dating.OK, "", picture));
	}

	/** The code drawn dark on a light 120x40 PNG. */
	private static byte[] picture(String code) {
		Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(33, 33, 33));
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		new Canvas(bitmap).drawText(code, 60, 30, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Implementation
	protected static long FindPWCheck(String email, String checkcode, OnFindPWCheckCallback callback) {
		Backend.Member member = email == null ? null : Dating.backend().findMember(email);
		if (member == null) {
			return Dating.answer(() -> callback.OnFindPWCheck(false, Backend.ERR_NOT_FOUND, "No account has this e-mail.", "", ""));
		}
		if (!String.valueOf(checkcode).equals(Dating.backend().checkCode)) {
			return Dating.answer(() -> callback.OnFindPWCheck(false, Backend.ERR_CHECK_CODE, "The code does not match the picture.", "", ""));
		}
		return Dating.answer(() -> callback.OnFindPWCheck(true, Dating.OK, "", member.email, ""));
	}

	@Implementation
	protected static long SendVerifyEmail(String email, String checkcode, OnRequestCallback callback) {
		boolean known = email != null && Dating.backend().findMember(email) != null;
		return Dating.answer(() -> callback.OnRequest(known, known ? Dating.OK : Backend.ERR_NOT_FOUND, known ? "" : "No account has this e-mail."));
	}

	@Implementation
	protected static long GetValidSiteId(String email, String password, OnGetValidSiteIdCallback callback) {
		Backend.Member member = email == null ? null : Dating.backend().findMember(email);
		if (member == null || !member.password.equals(password)) {
			return Dating.answer(() -> callback.OnGetValidSiteId(false, Backend.ERR_LOGIN, "The e-mail or password is wrong.", null));
		}
		ValidSiteIdItem[] sites = new ValidSiteIdItem[member.sites.size()];
		for (int i = 0; i < sites.length; i++) {
			String site = member.sites.get(i);
			sites[i] = new ValidSiteIdItem(Dating.siteId(site), "CharmLive".equals(site));
		}
		return Dating.answer(() -> callback.OnGetValidSiteId(true, Dating.OK, "", sites));
	}

	@Implementation
	protected static long ActivationAllSite(OnRequestCallback callback) {
		return sessionOnly(callback);
	}

	/** Runs before a session: reactivates the member whose login was just refused as deactivated. */
	@Implementation
	protected static long ReactivateMemberShip(OnRequestCallback callback) {
		Backend.Member member = Dating.backend().refusedLogin;
		if (member == null || !"MBCE1006".equals(member.refusal)) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, "There is no deactivated profile to reactivate."));
		}
		member.refusal = null;
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long GetPhoneVerifyCode(String userId, String sessionId, String deviceId, String phoneNumber, int country, int type,
			OnRequestCallback callback) {
		if (Dating.member() == null) {
			return sessionOnly(callback);
		}
		String key = phoneNumber == null || phoneNumber.isEmpty() ? Dating.member().manId : phoneNumber;
		Dating.backend().phoneCodes.put(key, String.valueOf(100000 + Dating.backend().newRequestId() % 900000));
		Dating.backend().phoneCodeCountries.put(key, country);
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long CheckPhoneVerifyCode(String phoneNumber, String verifyCode, String deviceId, int type, OnRequestCallback callback) {
		if (Dating.member() == null) {
			return sessionOnly(callback);
		}
		String key = phoneNumber == null || phoneNumber.isEmpty() ? Dating.member().manId : phoneNumber;
		boolean right = verifyCode != null && verifyCode.equals(Dating.backend().phoneCodes.get(key));
		if (right && !key.equals(Dating.member().manId)) {
			storeVerifiedPhone(key, Dating.backend().phoneCodeCountries.get(key));
		}
		return Dating.answer(() -> callback.OnRequest(right, right ? Dating.OK : "MBCE1012", right ? "" : "The verification code is wrong."));
	}

	/**
	 * The verified number becomes the member's phone of that number, else his phone of its kind (the request names no phone
	 * type: a landline comes with its area code marked off, "202-5550177"), in the country the code was sent in.
	 */
	private static void storeVerifiedPhone(String number, int country) {
		LiveState.Account account = LiveState.get().account(Dating.member().manId);
		int areaCodeEnd = number.indexOf('-');
		int type = (areaCodeEnd < 0 ? RequestJniLoveCall.CallPhoneType.Mobile : RequestJniLoveCall.CallPhoneType.Landline).ordinal();
		String digits = number.replaceAll("\\D", "");
		LiveState.Phone phone = null;
		for (LiveState.Phone old : account.phones) {
			if ((old.phoneAC + old.phone).replaceAll("\\D", "").equals(digits) || phone == null && old.phoneType == type) {
				phone = old;
			}
		}
		if (phone == null) {
			phone = new LiveState.Phone();
			phone.isDefault = account.phones.isEmpty();
			account.phones.add(phone);
		}
		if (!digits.equals((phone.phoneAC + phone.phone).replaceAll("\\D", ""))) {
			phone.phoneType = type;
			phone.phoneAC = areaCodeEnd < 0 ? "" : number.substring(0, areaCodeEnd).replaceAll("\\D", "");
			phone.phone = number.substring(areaCodeEnd + 1).replaceAll("\\D", "");
		}
		phone.phoneCN = "";
		phone.phoneCC = "";
		for (LiveState.PhoneCode code : LiveState.get().countryPhoneCodes()) {
			if (ShadowRequestJniOther.country(code.countryCode) == country) {
				phone.phoneCN = code.countryCode;
				phone.phoneCC = code.countryPhoneCode;
			}
		}
		phone.isVerified = true;
	}

	/** The code last sent to a phone (or to the member when the phone was already verified); a test reads it as the member would. */
	public static String sentPhoneCode(String phoneNumberOrManId) {
		return Dating.backend().phoneCodes.get(phoneNumberOrManId);
	}

	@Implementation
	protected static long ActivateEmail(int type, String email, String password, OnRequestCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return sessionOnly(callback);
		}
		if (type == 1) {
			// Changing the login e-mail needs the password and a free address.
			if (!member.password.equals(password)) {
				return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_LOGIN, "The password is wrong."));
			}
			Backend.Member other = email == null ? null : Dating.backend().findMember(email);
			if (other != null && other != member) {
				return Dating.answer(() -> callback.OnRequest(false, Dating.ERR_EMAIL_USED, "This e-mail is already registered."));
			}
			member.email = email;
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long GetWebsiteUrlToken(int siteId, OnGetWebsiteUrlTokenCallback callback) {
		Backend.Session session = Dating.backend().session;
		if (session == null) {
			return Dating.answer(() -> callback.OnGetWebsiteUrlToken(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		String url = "http://127.0.0.1/site/" + siteId + "/login?token=" + session.token;
		return Dating.answer(() -> callback.OnGetWebsiteUrlToken(true, Dating.OK, "", url));
	}

	static long sessionOnly(OnRequestCallback callback) {
		boolean open = Dating.member() != null;
		return Dating.answer(() -> callback.OnRequest(open, open ? Dating.OK : Backend.ERR_NO_SESSION, open ? "" : Dating.noSession()));
	}
}
