/*
 * Under Robolectric, each static method here replaces the RequestJni method of the same name,
 * reading and writing the shared LiveState and replying through LiveState.answer, whose long
 * result it returns. Calls that need a member reply with LiveState.expired() when none is present.
 * UpdateProfile stores twelve values under PROFILE_KEYS in that key order, and GetMyProfile reads
 * them back by index but passes them to LSProfileItem in another order, height before weight. A
 * changed resume lands in resumeContent as unverified, not in resume. isModify reports whether any
 * value, the resume or the interests differed.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnGetConfigCallback;
import com.quatelin.livemodule.httprequest.OnGetMyProfileCallback;
import com.quatelin.livemodule.httprequest.OnOtherVersionCheckCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnUpdateMyProfileCallback;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSOtherVersionCheckItem;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.httprequest.item.MailTariffItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Calendar;

import serverstub.Backend;

/**
 * Stand-in for the live module's common requests: session cookies, version check, site config, speed reports and my profile.
 */
@Implements(RequestJni.class)
public class ShadowLiveRequestJni {

	private static final String[] PROFILE_KEYS = {"weight", "height", "language", "ethnicity", "religion", "education",
			"profession", "income", "children", "smoke", "drink", "zodiac"};

	@Implementation
	protected static CookiesItem[] GetCookiesItem() {
		LiveState state = LiveState.get();
		if (state.member() == null) {
			return new CookiesItem[0];
		}
		return new CookiesItem[] {new CookiesItem("127.0.0.1", "sid", state.liveSession.sessionId)};
	}

	@Implementation
	protected static long VersionCheck(int currVersion, OnOtherVersionCheckCallback callback) {
		LiveState.Version latest = LiveState.get().data.latestVersion;
		String desc = currVersion < latest.code ? latest.desc : "";
		return LiveState.answer(() -> callback.onOtherVersionCheck(true, LiveState.ok(), "", new LSOtherVersionCheckItem(desc)));
	}

	@Implementation
	protected static long GetConfig(OnGetConfigCallback callback) {
		LiveState state = LiveState.get();
		MailPriceItem letter = new MailPriceItem(state.price("letterCredit"), state.price("letterStamp"));
		MailTariffItem tariff = new MailTariffItem(letter, new MailPriceItem(state.price("photoCredit"), state.price("photoStamp")),
				new MailPriceItem(state.price("videoCredit"), state.price("videoStamp")), letter);
		ConfigItem config = new ConfigItem(tariff, state.price("premiumVideoCredit"), (int) state.price("scheduleSaveUp"));
		return LiveState.answer(() -> callback.onGetConfig(true, LiveState.ok(), "", config));
	}

	@Implementation
	protected static long ServerSpeed(String serverId, int speedMillis, String loginId, OnRequestCallback callback) {
		LiveState.get().logs.add("speed " + serverId + " " + speedMillis + " " + loginId);
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long GetMyProfile(OnGetMyProfileCallback callback) {
		LiveState state = LiveState.get();
		Backend.Member member = state.member();
		if (member == null) {
			return LiveState.answer(() -> callback.onGetMyProfile(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LiveState.Account account = state.account(member.manId);
		int[] p = new int[PROFILE_KEYS.length];
		for (int i = 0; i < p.length; i++) {
			Integer value = account.profile.get(PROFILE_KEYS[i]);
			p[i] = value == null ? 0 : value;
		}
		boolean hasPhoto = member.photoUrl != null && !member.photoUrl.isEmpty();
		LSProfileItem item = new LSProfileItem(member.manId, member.firstName, member.lastName, age(member.birthday),
				country(member.country), member.photoUrl, hasPhoto ? 2 : 0, p[1], p[0], p[9], p[10], p[2], p[3], p[4], p[5], p[6],
				p[7], p[8], p[11], account.resume, account.resumeContent, account.resumeStatus,
				account.profileInterests.toArray(new String[0]));
		return LiveState.answer(() -> callback.onGetMyProfile(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long StartEditResume(OnRequestCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.expired(), LiveState.noSession()));
		}
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long UpdateProfile(int weight, int height, int language, int ethnicity, int religion, int education,
			int profession, int income, int children, int smoke, int drink, String resume, String[] interests, int zodiac,
			OnUpdateMyProfileCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onUpdateMyProfile(false, LiveState.expired(), LiveState.noSession(), false));
		}
		int[] values = {weight, height, language, ethnicity, religion, education, profession, income, children, smoke, drink, zodiac};
		boolean modified = false;
		for (int i = 0; i < values.length; i++) {
			Integer old = account.profile.get(PROFILE_KEYS[i]);
			modified |= (old == null ? 0 : old) != values[i];
			account.profile.put(PROFILE_KEYS[i], values[i]);
		}
		String newResume = resume == null ? "" : resume;
		if (!newResume.equals(account.resume) && !newResume.equals(account.resumeContent)) {
			// A new self-introduction waits for approval.
			account.resumeContent = newResume;
			account.resumeStatus = LSProfileItem.ResumeStatus.UnVerify.ordinal();
			modified = true;
		}
		String[] newInterests = interests == null ? new String[0] : interests;
		if (!Arrays.asList(newInterests).equals(account.profileInterests)) {
			account.profileInterests.clear();
			account.profileInterests.addAll(Arrays.asList(newInterests));
			modified = true;
		}
		boolean isModify = modified;
		return LiveState.answer(() -> callback.onUpdateMyProfile(true, LiveState.ok(), "", isModify));
	}

	static int age(String birthday) {
		if (birthday == null || birthday.length() < 10) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int year = Integer.parseInt(birthday.substring(0, 4));
		int monthDay = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
		int age = now.get(Calendar.YEAR) - year;
		return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay ? age - 1 : age;
	}

	static int country(String code) {
		switch (code == null ? "" : code) {
		case "AU":
			return LSRequestEnum.Country.Australia.ordinal();
		case "CA":
			return LSRequestEnum.Country.Canada.ordinal();
		case "FR":
			return LSRequestEnum.Country.France.ordinal();
		case "DE":
			return LSRequestEnum.Country.Germany.ordinal();
		case "IE":
			return LSRequestEnum.Country.Ireland.ordinal();
		case "IT":
			return LSRequestEnum.Country.Italy.ordinal();
		case "NZ":
			return LSRequestEnum.Country.NewZealand.ordinal();
		case "ES":
			return LSRequestEnum.Country.Spain.ordinal();
		case "GB":
			return LSRequestEnum.Country.UnitedKingdom.ordinal();
		case "US":
			return LSRequestEnum.Country.UnitedStates.ordinal();
		case "":
			return LSRequestEnum.Country.Unknow.ordinal();
		default:
			return LSRequestEnum.Country.Other.ordinal();
		}
	}
}
