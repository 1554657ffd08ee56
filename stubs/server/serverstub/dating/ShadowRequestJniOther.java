/*
 * Robolectric runs these in place of the real methods; configuration, counts, profile and vouchers
 * are built from the in-process Backend state, and the log calls ignore their arguments and only
 * report success.
 */
package serverstub.dating;

import com.quatelin.request.OnCreateDeviceIdCallback;
import com.quatelin.request.OnGetMyProfileCallback;
import com.quatelin.request.OnGetVoucherListCallback;
import com.quatelin.request.OnOtherEmotionConfigCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnOtherIntegralCheckCallback;
import com.quatelin.request.OnOtherSynConfigCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnUpdateMyProfileCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherEmotionConfigTypeItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.OtherIntegralCheckItem;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.OtherSynConfigPublicItem;
import com.quatelin.request.item.OtherSynConfigSiteItem;
import com.quatelin.request.item.ProfileItem;
import com.quatelin.request.item.StartLogTimeItem;
import com.quatelin.request.item.VoucherItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import serverstub.Backend;

/**
 * Stand-in for the native configuration, count, profile and log calls, answered from the back end's member and prices.
 */
@Implements(RequestJniOther.class)
public class ShadowRequestJniOther {

	@Implementation
	protected static long CreateDeviceId(OnCreateDeviceIdCallback callback) {
		String deviceId = UUID.randomUUID().toString().replace("-", "");
		Dating.backend().requestSettings.put("deviceId", deviceId);
		return Dating.answer(() -> callback.OnCreateDeviceId(true, Dating.OK, "", deviceId));
	}

	private static OtherSynConfigSiteItem site(String site) {
		Backend backend = Dating.backend();
		List<String> countries = new ArrayList<>();
		for (Backend.Lady lady : backend.ladies) {
			if (lady.site.equals(site) && !countries.contains(lady.country)) {
				countries.add(lady.country);
			}
		}
		return new OtherSynConfigSiteItem("http://127.0.0.1", new String[0], 5000, "127.0.0.1", true, backend.price("chatMinute"),
				backend.price("sayHiRead"), backend.price("mail"), backend.price("videoShow"), Dating.array(countries));
	}

	@Implementation
	protected static long SynConfig(OnOtherSynConfigCallback callback) {
		OtherSynConfigPublicItem pub = new OtherSynConfigPublicItem(RequestEnum.Country.Other, "http://127.0.0.1/voice",
				Dating.backend().apkForceUpdate, Dating.backend().apkVerCode, "", "", "", "http://127.0.0.1/app/update");
		OtherSynConfigItem item = new OtherSynConfigItem(pub, site("CD"), site("LD"), site("AM"), site("AM"), site("CharmLive"));
		return Dating.answer(() -> callback.OnOtherSynConfig(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long EmotionConfig(OnOtherEmotionConfigCallback callback) {
		List<String> emotions = Dating.backend().lists.get("emotions");
		emotions = emotions == null ? new ArrayList<>() : emotions;
		OtherEmotionConfigEmotionItem[] items = new OtherEmotionConfigEmotionItem[emotions.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new OtherEmotionConfigEmotionItem(emotions.get(i) + ".png", emotions.get(i), "1", Dating.backend().price("emotion"));
		}
		OtherEmotionConfigItem item = new OtherEmotionConfigItem(new OtherEmotionConfigTypeItem[]{new OtherEmotionConfigTypeItem("1", "Emotions")}, items);
		return Dating.answer(() -> callback.OnOtherEmotionConfig(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long GetCount(boolean money, boolean coupon, boolean regStep, boolean allowAlbum, boolean admirerUr, boolean integral,
			boolean voucher, boolean sayHiCanSend, boolean emfUnread, boolean sayHiUnread, boolean loveCallUnread, boolean callMeUnread,
			boolean scheduledCall, boolean postStamp, boolean videoReplyUr, boolean camShareCoupon, OnOtherGetCountCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnOtherGetCount(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		int callRequests = ShadowRequestJniLoveCall.loveCalls(RequestJniLoveCall.SearchType.REQUESTANDDecline.ordinal()).size();
		int callsToMake = ShadowRequestJniLoveCall.loveCalls(RequestJniLoveCall.SearchType.SCHEDULED.ordinal()).size();
		int videoReplies = 0;
		for (Backend.UnlockRequest request : backend.unlockRequests) {
			if (backend.unlockedVideos.contains(request.videoId)) {
				videoReplies++;
			}
		}
		OtherGetCountItem item = new OtherGetCountItem(money ? member.credits : 0, integral ? member.integral : 0, 0,
				sayHiCanSend ? Math.max(0, Backend.SAYHI_DAY_LIMIT - backend.sayHisSentToday()) : 0, videoReplyUr ? videoReplies : 0,
				scheduledCall ? callRequests : 0, scheduledCall ? callsToMake : 0);
		item.admirerUr = admirerUr ? unread(backend.messages("admire", null, member.manId)) : 0;
		item.emfUnread = emfUnread ? unread(backend.messages(ShadowRequestJniEMF.KIND, null, member.manId)) : 0;
		item.sayHiUnread = sayHiUnread ? unread(backend.messages("sayHiResponse", null, member.manId)) : 0;
		return Dating.answer(() -> callback.OnOtherGetCount(true, Dating.OK, "", item));
	}

	private static int unread(List<Backend.Message> messages) {
		int unread = 0;
		for (Backend.Message message : messages) {
			if (!message.read) {
				unread++;
			}
		}
		return unread;
	}

	@Implementation
	protected static long IntegralCheck(String womanId, OnOtherIntegralCheckCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnOtherIntegralCheck(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		return Dating.answer(() -> callback.OnOtherIntegralCheck(true, Dating.OK, "", new OtherIntegralCheckItem()));
	}

	/** The member's vouchers, as the data file gives them to him. */
	@Implementation
	protected static long GetVoucherList(OnGetVoucherListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnGetVoucherList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<Backend.Voucher> vouchers = Dating.member().vouchers;
		VoucherItem[] items = new VoucherItem[vouchers.size()];
		for (int i = 0; i < items.length; i++) {
			Backend.Voucher v = vouchers.get(i);
			items[i] = new VoucherItem(v.cycle, v.endDate, RequestJniOther.AbleSiteType.valueOf(v.site).ordinal(),
					(v.womanId.isEmpty() ? RequestJniOther.AbleLadyType.All : RequestJniOther.AbleLadyType.DesignateLady).ordinal(),
					RequestJniLiveChat.ServiceType.valueOf(v.service).ordinal(), v.womanId, v.title);
		}
		return Dating.answer(() -> callback.OnGetVoucherList(true, Dating.OK, "", items));
	}

	static int country(String code) {
		switch (code == null ? "" : code) {
		case "US":
			return RequestEnum.Country.UnitedStates.ordinal();
		case "CA":
			return RequestEnum.Country.Canada.ordinal();
		case "GB":
			return RequestEnum.Country.UnitedKingdom.ordinal();
		case "AU":
			return RequestEnum.Country.Australia.ordinal();
		default:
			return RequestEnum.Country.Other.ordinal();
		}
	}

	private static int age(String birthday) {
		try {
			String[] parts = birthday.split("-");
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
			int month = Integer.parseInt(parts[1]);
			int day = Integer.parseInt(parts[2]);
			if (now.get(Calendar.MONTH) + 1 < month || now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day) {
				age--;
			}
			return age;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Implementation
	protected static long GetMyProfile(OnGetMyProfileCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnGetMyProfile(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Profile p = Dating.backend().profile(member);
		ProfileItem item = new ProfileItem(member.manId, member.firstName, member.lastName, age(member.birthday), country(member.country),
				p.weight, p.height, p.smoke, p.drink, p.education, p.profession, p.language, p.children, p.income, p.zodiac, p.ethnicity,
				p.religion, p.resume, p.resume, p.resume.isEmpty() ? ProfileItem.ResumeStatus.None.ordinal() : ProfileItem.ResumeStatus.Pass.ordinal(),
				// an uploaded photo is under review
				new ArrayList<>(p.interests), member.photoUrl, (p.photoPath == null ? ProfileItem.VType.None : ProfileItem.VType.Verifing).ordinal(),
				"", country(member.country),
				ProfileItem.MobileStatus.UnVerified.ordinal());
		return Dating.answer(() -> callback.OnGetMyProfile(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long UpdateProfile(int weight, int height, int language, int ethnicity, int religion, int education, int profession,
			int income, int children, int smoke, int drink, String resume, String[] interests, int zodiac, OnUpdateMyProfileCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnUpdateMyProfile(false, Backend.ERR_NO_SESSION, Dating.noSession(), false));
		}
		Backend.Profile p = Dating.backend().profile(member);
		synchronized (Dating.backend()) {
			p.weight = weight;
			p.height = height;
			p.language = language;
			p.ethnicity = ethnicity;
			p.religion = religion;
			p.education = education;
			p.profession = profession;
			p.income = income;
			p.children = children;
			p.smoke = smoke;
			p.drink = drink;
			p.zodiac = zodiac;
			p.interests = interests == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(interests));
		}
		// A changed "about me" text is reviewed before it shows.
		boolean review = resume != null && !resume.equals(p.resume);
		if (resume != null) {
			p.resume = resume;
		}
		return Dating.answer(() -> callback.OnUpdateMyProfile(true, Dating.OK, "", review));
	}

	@Implementation
	protected static long StartEditResume(OnRequestCallback callback) {
		return ShadowRequestJniAuthorization.sessionOnly(callback);
	}

	@Implementation
	protected static long UploadHeaderPhoto(String filePath, OnRequestCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		if (filePath == null || !new File(filePath).isFile()) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, Dating.notFound("photo file")));
		}
		Dating.backend().profile(member).photoPath = filePath;
		member.photoUrl = "http://127.0.0.1/photo/" + member.manId + "-" + Dating.backend().newRequestId() + ".jpg";
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	/** The log and statistics calls are taken and have no further effect. */
	private static long logged(OnRequestCallback callback) {
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long UploadCrashLog(String deviceId, String crashPath, String tmpPath, OnRequestCallback callback) {
		return logged(callback);
	}

	@Implementation
	protected static long TraceLog(String content, long traceTime, int traceType, int versionCode, String gaid, String referrer, String appsflyerId,
			long firstInstallTime, long lastUpdateTime, OnRequestCallback callback) {
		return logged(callback);
	}

	@Implementation
	protected static long InstallLogsBeforeAuth(String deviceId, int screenWidth, int screenHeight, long firstInstallTime, long lastUpdateTime,
			long submitTime, int versionCode, String utmReference, String appsflyerId, String gaid, String regId, String deviceUDID, OnRequestCallback callback) {
		return logged(callback);
	}

	@Implementation
	protected static long StartLogs(String appsflyerId, String gaid, String deviceId, StartLogTimeItem[] items, String uuid, OnRequestCallback callback) {
		return logged(callback);
	}

	@Implementation
	protected static long StartLogsBeforeAuth(String appsflyerId, String gaid, String deviceId, StartLogTimeItem[] items, String uuid, OnRequestCallback callback) {
		return logged(callback);
	}
}
