package serverstub.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import serverstub.Backend;

/**
 * The live module's part of the in-memory back end: broadcasters, letters, premium videos, schedule invites,
 * calls and the live session. Accounts, the dating session and credits are the Backend's; this state is seeded
 * from the "live" key of backend-data.json and starts afresh whenever the Backend does (Backend.reset()).
 */
public final class LiveState {

	/* ---------- seed data (the "live" key of backend-data.json) ---------- */

	public static class Priv {
		public boolean oneOnOne, hangout, callInstant, callSchedule, schedule, premiumVideo;
	}

	public static class AlbumPhoto {
		/** LSAnchorAlbumType ordinal: 1 (word) is a text tile, 0 a photo. */
		public int type;
		public String imgUrl, bigImgUrl, videoUrl, desc;
		public boolean isPrivate;
	}

	public static class PremiumVideo {
		public String id, title, description, coverUrl, videoUrlShort, videoUrlFull;
		public List<String> typeIds = new ArrayList<>();
		public int duration, direction;
		public double price;
		public transient Broadcaster anchor;
	}

	public static class Broadcaster {
		public String id, nickName, country, photoUrl, coverUrl, introduction, timeZoneId;
		public int age;
		public boolean online, isLive;
		/** Interest ids "1" to "12", as the app's interest labels name them. */
		public List<String> interests = new ArrayList<>();
		/** Percent off her flowers and gifts; 0 when none is on offer. */
		public double discount;
		public Priv priv = new Priv();
		public List<AlbumPhoto> album = new ArrayList<>();
		public List<PremiumVideo> premiumVideos = new ArrayList<>();
		/** The ids of the back end's gifts her flower store offers. */
		public List<String> flowerGifts = new ArrayList<>();
	}

	/** A type of the flower store; its gifts come with a free greeting card when freeCard. */
	public static class FlowerGiftType {
		public String id, name;
		public boolean freeCard;
	}

	/** A gift order to a broadcaster being delivered (gift id to number). */
	public static class Delivery {
		public String id, manId, anchorId, status;
		public int daysAgo;
		public Map<String, Integer> gifts = new LinkedHashMap<>();
	}

	public static class VideoType {
		public String id, name;
		public boolean isDefault;
	}

	/** A photo or video attached to a letter; paid once bought or when free. */
	public static class Attachment {
		public String id, url, cover, desc;
		public boolean free, paid;
		public double duration;
	}

	/** A letter or LOI between the member and a broadcaster. */
	public static class Letter {
		public String id, anchorId, content;
		public boolean fromMember, read, replied, loi;
		public long time;
		public int hoursAgo;
		public List<Attachment> images = new ArrayList<>();
		public List<Attachment> videos = new ArrayList<>();
		public String scheduleId;
		/** The premium video whose access key the letter carries. */
		public String videoId, accessKey;
		/** For a say-hi: the theme it was sent on. */
		public String sayHiThemeId;
	}

	public static class SayHiTheme {
		public String themeId, themeName, themeImg;
	}

	public static class SayHiText {
		public String textId, text;
	}

	public static class Duration {
		public int duration;
		public boolean isDefault;
		public double credit, originalCredit;
	}

	public static class Zone {
		public String zoneId, zoneValue, city, cityCode;
	}

	public static class CountryZones {
		public String countryName;
		public boolean isDefault;
		public List<Zone> timeZoneList = new ArrayList<>();
	}

	public static class PhoneCode {
		public String countryCode, countryName, countryPhoneCode;
	}

	public static class StampPrice {
		public String itemCode, originalPrice, discountPrice, saveDesc;
		public double postStampsNum;
		public boolean isDefault;
	}

	public static class ChatMinProduct {
		public String id, name, price;
		public int minutes;
	}

	public static class Membership {
		public String title, subtitle, desc, stampTips, chatMinTips, more;
	}

	public static class Phone {
		public int phoneType;
		public String phoneCC, phoneCN, phoneAC, phone;
		public boolean isVerified, isDefault;
	}

	public static class AccessKey {
		public String videoId, accessKey;
	}

	/** A schedule invite (LSScheduleInviteType / LSScheduleInviteHandleStatus / LSScheduleSendFlagType ordinals). */
	public static class ScheduleInvite {
		public String id, anchorId, zoneValue, cityCode, refId;
		public int type, startInHours, duration, status = 1, sendFlag = 2;
		public long startTime, sendTime, statusUpdateTime;
		public boolean hasRead, summerTime;
	}

	/** A scheduled call (LSScheduledCallStatus ordinal) asked by a broadcaster or made by the member. */
	public static class ScheduledCall {
		public String refNo, anchorId, timeZone, message;
		public int startInHours, status = 1;
		public long scheduledTime, addTime, actionTime, lastCallTime;
		public boolean instant;
		public List<String> messages = new ArrayList<>();
	}

	/** A call-me authorisation the member gave a broadcaster (LSCallMeAuthFlag / LSCallMeTimeType ordinals). */
	public static class CallMe {
		public String refNo, anchorId, zoneId;
		public int phoneType, timeType, startHour, endHour, authStatus = 2;
		public String[] dateOn = new String[0];
		public long addTime, actionTime;
	}

	public static class KeyRequest {
		public String requestId, videoId, emfId, accessKey;
		public long sendTime, lastSendTime;
	}

	public static class History {
		public String kind, typeText, amount, desc, refKey, refValue;
		public long time;
	}

	/** What the live module keeps for one member. */
	public static class Account {
		public String manId;
		public int chatMinutes, liveChatCoupons;
		/** The member's rights on the live site, as his user information carries them. */
		public com.quatelin.livemodule.httprequest.item.LSFansiPrivItem fansiPriv = new com.quatelin.livemodule.httprequest.item.LSFansiPrivItem();
		/** His say-hi and mail rights, which his own user information carries. */
		public com.quatelin.livemodule.httprequest.item.UserPrivItem userPriv = new com.quatelin.livemodule.httprequest.item.UserPrivItem();
		public List<Phone> phones = new ArrayList<>();
		public List<AccessKey> accessKeys = new ArrayList<>();
		public List<ScheduleInvite> scheduleInvites = new ArrayList<>();
		public List<ScheduledCall> scheduledCalls = new ArrayList<>();
		public transient List<CallMe> callMes;
		public transient List<Letter> letters;
		public transient List<String> following;
		public transient List<String> interested;
		public transient List<String> watched;
		public transient Map<String, Long> watchedTime;
		public transient List<String> unlocked;
		/** When each unlocked video was unlocked, in seconds. */
		public transient Map<String, Long> unlockedTime;
		public transient List<KeyRequest> keyRequests;
		public transient List<String> reported;
		public transient List<History> history;
		public transient Map<String, String> orders;
		public transient Map<String, Integer> profile;
		public transient String resume, resumeContent;
		public transient int resumeStatus;
		public transient List<String> profileInterests;
		public transient boolean orderPhoneVerified;
		public transient String orderPhoneCode;
		/** The notice the member must agree to before an order (none when null). */
		public transient String orderDigest;

		void init() {
			callMes = new ArrayList<>();
			letters = new ArrayList<>();
			following = new ArrayList<>();
			interested = new ArrayList<>();
			watched = new ArrayList<>();
			watchedTime = new LinkedHashMap<>();
			unlocked = new ArrayList<>();
			unlockedTime = new LinkedHashMap<>();
			keyRequests = new ArrayList<>();
			reported = new ArrayList<>();
			history = new ArrayList<>();
			orders = new LinkedHashMap<>();
			profile = new LinkedHashMap<>();
			profileInterests = new ArrayList<>();
			resume = "";
			resumeContent = "";
		}
	}

	public static class Version {
		public int code;
		public String desc;
	}

	static class Data {
		List<Broadcaster> broadcasters = new ArrayList<>();
		List<VideoType> videoTypes = new ArrayList<>();
		Map<String, Double> prices = new LinkedHashMap<>();
		List<Duration> scheduleDurations = new ArrayList<>();
		int activityTime;
		List<CountryZones> countryTimeZones = new ArrayList<>();
		List<PhoneCode> countryPhoneCodes = new ArrayList<>();
		List<StampPrice> stampPrices = new ArrayList<>();
		List<ChatMinProduct> chatMinProducts = new ArrayList<>();
		public List<FlowerGiftType> flowerGiftTypes = new ArrayList<>();
		public List<Delivery> deliveries = new ArrayList<>();
		Membership membership = new Membership();
		List<Account> accounts = new ArrayList<>();
		Version latestVersion = new Version();
		List<SayHiTheme> sayHiThemes = new ArrayList<>();
		List<SayHiText> sayHiTexts = new ArrayList<>();
	}

	static class SeedLetter extends Letter {
		String manId;
	}

	private static LiveState instance;
	private static Backend owner;

	public final Data data;
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** The dating session the live login (DoLogin) was made on; live calls work while it is the open one. */
	public Backend.Session liveSession;
	/** Photos uploaded for letters: url to id. */
	public final Map<String, String> letterPhotos = new LinkedHashMap<>();
	/** Append-only logs the app sends (speed tests, failed payments, pull logs). */
	public final List<String> logs = new ArrayList<>();
	private final Random random = new Random();

	private LiveState(Data data, JsonObject live) {
		this.data = data;
		for (Broadcaster anchor : data.broadcasters) {
			for (PremiumVideo video : anchor.premiumVideos) {
				video.anchor = anchor;
			}
		}
		long now = now();
		for (Account account : data.accounts) {
			account.init();
			for (ScheduleInvite invite : account.scheduleInvites) {
				invite.startTime = now + invite.startInHours * 3600L;
				invite.sendTime = now - 3600;
				invite.statusUpdateTime = invite.sendTime;
				invite.refId = "";
			}
			for (ScheduledCall call : account.scheduledCalls) {
				call.scheduledTime = now + call.startInHours * 3600L;
				call.addTime = now - 3600;
				call.actionTime = call.addTime;
				if (call.message != null && !call.message.isEmpty()) {
					call.messages.add(call.message);
				}
			}
			accounts.put(account.manId, account);
			for (AccessKey key : account.accessKeys) {
				// A key the broadcaster already sent: the member's request and her letter with the key.
				PremiumVideo video = video(key.videoId);
				Letter letter = new Letter();
				letter.id = newId("LT");
				letter.anchorId = video.anchor.id;
				letter.content = "Here is the key to my video \"" + video.title + "\".";
				letter.time = now - 86400;
				letter.videoId = video.id;
				letter.accessKey = key.accessKey;
				account.letters.add(letter);
				KeyRequest request = new KeyRequest();
				request.requestId = newId("KR");
				request.videoId = video.id;
				request.emfId = letter.id;
				request.accessKey = key.accessKey;
				request.sendTime = now - 2 * 86400;
				request.lastSendTime = request.sendTime;
				account.keyRequests.add(request);
			}
		}
		Gson gson = new Gson();
		seedLetters(gson, live, "letters", false, now);
		seedLetters(gson, live, "lois", true, now);
	}

	private void seedLetters(Gson gson, JsonObject live, String key, boolean loi, long now) {
		if (!live.has(key)) {
			return;
		}
		for (com.google.gson.JsonElement element : live.getAsJsonArray(key)) {
			JsonObject object = element.getAsJsonObject().deepCopy();
			// LOI attachments are plain urls.
			com.google.gson.JsonArray urls = loi ? object.remove("images").getAsJsonArray() : new com.google.gson.JsonArray();
			SeedLetter letter = gson.fromJson(object, SeedLetter.class);
			letter.loi = loi;
			letter.time = now - letter.hoursAgo * 3600L;
			for (com.google.gson.JsonElement url : urls) {
				Attachment attachment = new Attachment();
				attachment.id = newId("LA");
				attachment.url = url.getAsString();
				attachment.free = true;
				letter.images.add(attachment);
			}
			account(letter.manId).letters.add(letter);
		}
	}

	/** The live state of the current Backend (a fresh one after Backend.reset()). */
	public static synchronized LiveState get() {
		Backend backend = Backend.get();
		if (instance == null || owner != backend) {
			try (Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
				JsonObject live = new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("live");
				Data data = new Gson().fromJson(live, Data.class);
				instance = null;
				owner = backend;
				instance = new LiveState(data, live);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** The price of a stamp or chat-minute product the live module sells, or null. */
	public String productPrice(String productId) {
		for (StampPrice price : data.stampPrices) {
			if (price.itemCode.equals(productId)) {
				return price.discountPrice;
			}
		}
		for (ChatMinProduct product : data.chatMinProducts) {
			if (product.id.equals(productId)) {
				return product.price;
			}
		}
		return null;
	}

	/** Posts the answer to the main looper, as the native library does, and returns the request id. */
	static long answer(Runnable callback) {
		long requestId = Backend.get().newRequestId();
		Backend.answer(callback);
		return requestId;
	}

	static int ok() {
		return HttpLccErrType.HTTP_LCC_ERR_SUCCESS.ordinal();
	}

	static int err(HttpLccErrType type) {
		return type.ordinal();
	}

	/** The code of an answer to a request made without a live session (none, or it has expired). */
	static int expired() {
		return HttpLccErrType.HTTP_LCC_ERR_TOKEN_EXPIRE.ordinal();
	}

	/** The name of an error code, as the errno texts carry it. */
	static String errName(int code) {
		return HttpLccErrType.values()[code].name();
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String noSession() {
		return "Please log in again.";
	}

	static String noCredit() {
		return "You do not have enough credits.";
	}

	static String notFound(String what) {
		return "No such " + what + ".";
	}

	/** The member of the live session, or null when the live login was not made on the open dating session. */
	public Backend.Member member() {
		Backend backend = Backend.get();
		return liveSession != null && liveSession == backend.session ? backend.session.member : null;
	}

	/** The live account of a member (made empty for members the data file does not name). */
	public synchronized Account account(String manId) {
		Account account = accounts.get(manId);
		if (account == null) {
			account = new Account();
			account.manId = manId;
			account.init();
			accounts.put(manId, account);
		}
		return account;
	}

	public List<PhoneCode> countryPhoneCodes() {
		return data.countryPhoneCodes;
	}

	/** The account of the live session's member, or null. */
	public Account account() {
		Backend.Member member = member();
		return member == null ? null : account(member.manId);
	}

	public synchronized String newId(String prefix) {
		return Backend.get().newId(prefix);
	}

	public String newCode() {
		return String.valueOf(1000 + random.nextInt(9000));
	}

	/** Whether the site sells chat minutes (a live chat can then be paid with them). */
	public boolean sellsChatMinutes() {
		return !data.chatMinProducts.isEmpty();
	}

	public double price(String key) {
		Double price = data.prices.get(key);
		return price == null ? 0 : price;
	}

	public Broadcaster broadcaster(String id) {
		for (Broadcaster anchor : data.broadcasters) {
			if (anchor.id.equals(id)) {
				return anchor;
			}
		}
		return null;
	}

	public PremiumVideo video(String id) {
		for (Broadcaster anchor : data.broadcasters) {
			for (PremiumVideo video : anchor.premiumVideos) {
				if (video.id.equals(id)) {
					return video;
				}
			}
		}
		return null;
	}

	public List<PremiumVideo> videos() {
		List<PremiumVideo> videos = new ArrayList<>();
		for (Broadcaster anchor : data.broadcasters) {
			videos.addAll(anchor.premiumVideos);
		}
		return videos;
	}

	/** Deducts credits of the live member and books them in the credit history; false when they do not reach. */
	public synchronized boolean chargeCredits(double price, String typeText, String desc) {
		if (!Backend.get().charge(price)) {
			return false;
		}
		record(account(), "credit", typeText, "-" + price, desc);
		return true;
	}

	/** Deducts post stamps of the live member; false when there are not enough. */
	public synchronized boolean chargeStamps(double stamps, String typeText, String desc) {
		Backend.Member member = member();
		if (member == null || member.stamps < stamps) {
			return false;
		}
		member.stamps -= (int) Math.ceil(stamps);
		record(account(), "stamp", typeText, "-" + stamps, desc);
		return true;
	}

	public void record(Account account, String kind, String typeText, String amount, String desc) {
		History history = new History();
		history.kind = kind;
		history.typeText = typeText;
		history.amount = amount;
		history.desc = desc;
		history.refKey = "";
		history.refValue = "";
		history.time = now();
		account.history.add(0, history);
	}

	public Letter letter(Account account, String id) {
		for (Letter letter : account.letters) {
			if (letter.id.equals(id)) {
				return letter;
			}
		}
		return null;
	}

	public ScheduleInvite invite(Account account, String id) {
		for (ScheduleInvite invite : account.scheduleInvites) {
			if (invite.id.equals(id)) {
				return invite;
			}
		}
		return null;
	}

	public ScheduledCall call(Account account, String refNo) {
		for (ScheduledCall call : account.scheduledCalls) {
			if (call.refNo.equals(refNo)) {
				return call;
			}
		}
		return null;
	}

	public CallMe callMe(Account account, String refNo) {
		for (CallMe callMe : account.callMes) {
			if (callMe.refNo.equals(refNo)) {
				return callMe;
			}
		}
		return null;
	}

	public Duration duration(int minutes) {
		for (Duration duration : data.scheduleDurations) {
			if (duration.duration == minutes) {
				return duration;
			}
		}
		return null;
	}

	public Zone zone(String zoneId) {
		for (CountryZones country : data.countryTimeZones) {
			for (Zone zone : country.timeZoneList) {
				if (zone.zoneId.equals(zoneId)) {
					return zone;
				}
			}
		}
		return null;
	}

	/** A "yyyy-MM-dd HH:mm:ss" time in a zone (or seconds), in seconds; -1 when it is neither. */
	static long parseTime(String text, Zone zone) {
		if (text == null || text.isEmpty()) {
			return -1;
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT" + (zone == null ? "+00:00" : zone.zoneValue)));
		try {
			return format.parse(text).getTime() / 1000;
		} catch (java.text.ParseException e) {
			try {
				return Long.parseLong(text);
			} catch (NumberFormatException e2) {
				return -1;
			}
		}
	}

	/** Items of a list from a start offset (step <= 0: all the rest). */
	static <T> List<T> slice(List<T> list, int start, int step) {
		int from = Math.max(0, start);
		if (from >= list.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(list.subList(from, step <= 0 ? list.size() : Math.min(list.size(), from + step)));
	}

	/** A page (1-based index) of a list (pageSize <= 0: all). */
	static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
		if (pageSize <= 0) {
			return new ArrayList<>(list);
		}
		return slice(list, (Math.max(1, pageIndex) - 1) * pageSize, pageSize);
	}
}
