package serverstub;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's servers (the native request, chat and IM libraries cannot be had): one small
 * in-memory back end that the Robolectric shadows of every native method share. It is seeded from
 * backend-data.json beside this file; each call computes its answer from this state and its arguments.
 */
public final class Backend {

	/** Dating error codes that the screens handle. */
	public static final String ERR_LOGIN = "MBCE1001";
	public static final String ERR_NO_MONEY = "MBCE10003";
	public static final String ERR_NO_SESSION = "MBCE0003";
	public static final String ERR_NOT_FOUND = "MBCE0004";
	public static final String ERR_CHECK_CODE = "MBCE1012";

	public static class Member {
		public String email;
		public String password;
		public String manId;
		public String firstName;
		public String lastName;
		public String country;
		public String birthday;
		public String photoUrl;
		public double credits;
		public int stamps;
		/** Bonus points, which pay for flower gifts. */
		public int integral;
		public List<String> sites = new ArrayList<>();
		/** Membership (RequestJniMonthlyFee.MemberType name); none given is a normal member. */
		public String memberType;
		/** The login e-mail is not verified yet. */
		public boolean emailUnverified;
		/** The code his login is refused with (MBCE1002 stopped, MBCE1003 frozen, MBCE1006 profile deactivated); none: he may log in. */
		public String refusal;
		/** He pays on the site's web pages, not in the Play store. */
		public boolean webPay;
		public List<Voucher> vouchers = new ArrayList<>();
		/** An AsiaMe member shown the CharmDate promotions (adverts, admirers, online ladies). */
		public boolean cdPromos;
	}

	/** An advert the back end runs: where it shows (banner, womanList, overview, appPromotion, popNotice), what a tap opens, to whom. */
	public static class Advert {
		public String id;
		public String space;
		public String title = "";
		public String image = "";
		public String link = "";
		public int width, height;
		/** The members it is shown to. */
		public List<String> members = new ArrayList<>();
		/** An app promotion is shown to a member back after more than so many seconds away. */
		public int afterSeconds;
	}

	/** A voucher the member holds: so many days of a service, on a site (RequestJniOther.AbleSiteType name), with one lady or ("") any. */
	public static class Voucher {
		public int cycle;
		public String endDate;
		public String site;
		public String womanId = "";
		/** RequestJniLiveChat.ServiceType name. */
		public String service;
		public String title;
	}

	public static class Lady {
		public String id;
		public String firstName;
		public int age;
		public String country;
		public String city;
		public String photoUrl;
		public String about;
		public boolean online;
		public boolean camOnline;
		public String site;
		public List<String> photos = new ArrayList<>();
		public List<Video> videos = new ArrayList<>();
	}

	public static class Video {
		public String id;
		public String title;
		public String coverUrl;
		public String videoUrl;
		public int duration;
		public String type;
	}

	public static class Gift {
		public String id;
		public String name;
		public String typeId;
		/** A virtual gift's category, the tab it is listed under. */
		public String category;
		public String imgUrl;
		public double price;
	}

	public static class Product {
		public String id;
		public String name;
		public double credits;
		public String price;
	}

	public static class Session {
		public String sessionId;
		public String token;
		public String deviceId;
		public Member member;
	}

	/** A mail, letter, say-hi or chat message between the member and a lady. */
	public static class Message {
		public String id;
		public String kind;
		public String fromId;
		public String toId;
		public String body;
		public long time;
		public boolean read;
		public double price;
		public List<String> attachments = new ArrayList<>();
		/** The virtual gift sent with a mail, or null. */
		public String giftId;
		/** A sent mail's paper and the say-hi response it answers. */
		public String sceneId;
		public String sayHiResponseId;
	}

	/** What backend-data.json holds. */
	static class Data {
		List<Member> members = new ArrayList<>();
		List<Lady> ladies = new ArrayList<>();
		List<Gift> gifts = new ArrayList<>();
		List<Product> products = new ArrayList<>();
		Map<String, Double> prices = new LinkedHashMap<>();
		Map<String, List<String>> lists = new LinkedHashMap<>();
		List<Message> messages = new ArrayList<>();
		List<Advert> adverts = new ArrayList<>();
	}

	private static Backend instance;

	public final List<Member> members;
	public final List<Lady> ladies;
	public final List<Gift> gifts;
	public final List<Product> products;
	public final Map<String, Double> prices;
	public final Map<String, List<String>> lists;
	public final List<Advert> adverts;
	public final List<Message> messages = new ArrayList<>();
	public final List<String> favorites = new ArrayList<>();
	public final Map<String, Integer> cart = new LinkedHashMap<>();
	/** Purchases stay unpaid unless a test's own call sets this. */
	public boolean purchasePaid = false;
	/** The notice the member must agree to before an order (none when null); a test's own call sets it. */
	public String orderDigest;
	/** The app version the store offers and whether members must update to it; a test's own call publishes one. */
	public int apkVerCode = 0;
	public boolean apkForceUpdate = false;
	public Session session;
	/** The member whose last login was refused (the reactivation answers for him). */
	public Member refusedLogin;
	/** The code in the last check-code picture (null when none was asked for). */
	public String checkCode;
	private long nextId = 1;

	private Backend(Data data) {
		members = data.members;
		ladies = data.ladies;
		gifts = data.gifts;
		products = data.products;
		prices = data.prices;
		lists = data.lists;
		adverts = data.adverts;
		messages.addAll(data.messages);
	}

	public static synchronized Backend get() {
		if (instance == null) {
			try (Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
				instance = new Backend(new Gson().fromJson(reader, Data.class));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** Back to the seeded state (tests call this between cases). */
	public static synchronized void reset() {
		instance = null;
	}

	/** Answers as the native library does: later, on the main looper. */
	public static void answer(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	public synchronized long newRequestId() {
		return nextId++;
	}

	public synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	public Member findMember(String emailOrId) {
		for (Member member : members) {
			if (member.email.equalsIgnoreCase(emailOrId) || member.manId.equals(emailOrId)) {
				return member;
			}
		}
		return null;
	}

	/** Checks the account and opens a session; null when the e-mail or password is wrong. */
	public synchronized Session login(String email, String password, String deviceId) {
		Member member = email == null ? null : findMember(email);
		if (member == null || !member.password.equals(password)) {
			return null;
		}
		Session s = new Session();
		s.member = member;
		s.sessionId = UUID.randomUUID().toString();
		s.token = "token-" + member.manId + "-" + s.sessionId.substring(0, 8);
		s.deviceId = deviceId;
		session = s;
		return s;
	}

	/** Opens the live-module session from the dating session's token; null when the token is not the current one. */
	public synchronized Session loginByToken(String token) {
		return session != null && session.token.equals(token) ? session : null;
	}

	public synchronized void logout() {
		session = null;
	}

	public Member currentMember() {
		return session == null ? null : session.member;
	}

	public Lady findLady(String id) {
		for (Lady lady : ladies) {
			if (lady.id.equals(id)) {
				return lady;
			}
		}
		return null;
	}

	public List<Lady> onlineLadies() {
		List<Lady> online = new ArrayList<>();
		for (Lady lady : ladies) {
			if (lady.online) {
				online.add(lady);
			}
		}
		return online;
	}

	public double price(String action) {
		Double price = prices.get(action);
		return price == null ? 0 : price;
	}

	/** Deducts the price of a paid action from the member's credits; false when they do not reach. */
	public synchronized boolean charge(double price) {
		Member member = currentMember();
		if (member == null || member.credits < price) {
			return false;
		}
		member.credits -= price;
		return true;
	}

	/** Stores a message sent by or to the member and returns it. */
	public synchronized Message store(String kind, String fromId, String toId, String body, double price) {
		Message message = new Message();
		message.id = newId(kind + "-");
		message.kind = kind;
		message.fromId = fromId;
		message.toId = toId;
		message.body = body;
		message.price = price;
		message.time = System.currentTimeMillis() / 1000;
		message.read = fromId.equals(currentMember() == null ? "" : currentMember().manId);
		messages.add(message);
		return message;
	}

	public synchronized List<Message> messages(String kind, String fromId, String toId) {
		List<Message> found = new ArrayList<>();
		for (Message message : messages) {
			if (message.kind.equals(kind) && (fromId == null || message.fromId.equals(fromId))
					&& (toId == null || message.toId.equals(toId))) {
				found.add(message);
			}
		}
		return found;
	}

	public Message findMessage(String id) {
		for (Message message : messages) {
			if (message.id.equals(id)) {
				return message;
			}
		}
		return null;
	}

	public Gift findGift(String id) {
		for (Gift gift : gifts) {
			if (gift.id.equals(id)) {
				return gift;
			}
		}
		return null;
	}

	public Product findProduct(String id) {
		for (Product product : products) {
			if (product.id.equals(id)) {
				return product;
			}
		}
		return null;
	}

	/* ---------- Dating calls (srvDating): profiles, say-hi, gift cart & orders, video show, calls ---------- */

	/** Say-hi mails a member may start a day. */
	public static final int SAYHI_DAY_LIMIT = 5;

	/** The member's editable profile (enum ordinals as the request layer sends them). */
	public static class Profile {
		public int weight, height, language, ethnicity, religion, education, profession, income, children, smoke, drink, zodiac;
		public String resume = "";
		public List<String> interests = new ArrayList<>();
		public String photoPath;
	}

	/** A flower/gift order made from the cart lines of one lady. */
	public static class GiftOrder {
		public String id;
		public String womanId;
		public String message;
		public String request;
		public Map<String, Integer> gifts = new LinkedHashMap<>();
		public long time;
		public boolean paid;
	}

	/** A call-me authorisation the member gave a lady. */
	public static class CallMe {
		public String id;
		public String womanId;
		public String timeZone;
		public int timeType;
		public int start;
		public int end;
		public String[] week;
		public int phoneType;
		public long addTime;
		public int authFlag;
	}

	/** A video-show unlock request sent to a lady. */
	public static class UnlockRequest {
		public String id;
		public String videoId;
		public String womanId;
		public long time;
		/** The key the lady answered with; null until she does. */
		public String accessKey;
		public long reminderTime;
	}

	public final Map<String, Profile> profiles = new LinkedHashMap<>();
	public final List<GiftOrder> giftOrders = new ArrayList<>();
	public final List<CallMe> callMes = new ArrayList<>();
	public final List<String> instantCalls = new ArrayList<>();
	/** The member's scheduled-call requests (love-call messages) to ladies, which the ladies have not answered yet. */
	public final List<Message> loveCallRequests = new ArrayList<>();
	public final List<String> savedVideos = new ArrayList<>();
	public final List<String> watchedVideos = new ArrayList<>();
	public final List<String> unlockedVideos = new ArrayList<>();
	/** When each video show video was unlocked (seconds). */
	public final Map<String, Long> videoUnlockTimes = new LinkedHashMap<>();
	public final List<UnlockRequest> unlockRequests = new ArrayList<>();
	/** Verification codes sent to phones, by phone number (the member id when the phone is already verified). */
	public final Map<String, String> phoneCodes = new LinkedHashMap<>();
	/** The country (RequestEnum.Country ordinal) each phone number was sent its code in. */
	public final Map<String, Integer> phoneCodeCountries = new LinkedHashMap<>();
	/** What the app set on the request library: web sites, device id, version, cookies. */
	public final Map<String, String> requestSettings = new LinkedHashMap<>();
	public final List<String> cookies = new ArrayList<>();
	/** Files the member uploaded as mail attachments: file id to the url they are served at. */
	public final Map<String, String> uploads = new LinkedHashMap<>();
	/** Say-hi responses: response message id to the say-hi it answers. */
	public final Map<String, String> sayHiOfResponse = new LinkedHashMap<>();
	/** Ladies the member blocked from his mailbox. */
	public final List<String> blockedLadies = new ArrayList<>();
	/** In-app purchase orders not yet confirmed: order number to product id. */
	public final Map<String, String> appPayOrders = new LinkedHashMap<>();

	public synchronized Profile profile(Member member) {
		Profile profile = profiles.get(member.manId);
		if (profile == null) {
			profile = new Profile();
			profiles.put(member.manId, profile);
		}
		return profile;
	}

	/** Adds a member of the site; null when the e-mail is already registered. */
	public synchronized Member register(String email, String password, String firstName, String lastName, String birthday, String site) {
		if (findMember(email) != null) {
			return null;
		}
		Member member = new Member();
		member.email = email;
		member.password = password;
		member.manId = newId("CM9");
		member.firstName = firstName;
		member.lastName = lastName;
		member.birthday = birthday;
		member.country = "";
		member.photoUrl = "";
		// a member signs up on the site he is on
		if (!site.isEmpty()) {
			member.sites.add(site);
		}
		members.add(member);
		return member;
	}

	public Video findVideo(String videoId) {
		for (Lady lady : ladies) {
			for (Video video : lady.videos) {
				if (video.id.equals(videoId)) {
					return video;
				}
			}
		}
		return null;
	}

	public Lady ladyOfVideo(String videoId) {
		for (Lady lady : ladies) {
			for (Video video : lady.videos) {
				if (video.id.equals(videoId)) {
					return lady;
				}
			}
		}
		return null;
	}

	/** Say-hi mails the member sent since the start of today (UTC). */
	public synchronized int sayHisSentToday() {
		long dayStart = System.currentTimeMillis() / 1000 / 86400 * 86400;
		int count = 0;
		for (Message message : messages("sayHi", currentMember() == null ? "" : currentMember().manId, null)) {
			if (message.time >= dayStart) {
				count++;
			}
		}
		return count;
	}

	/** The lady answers one of the member's say-hi mails; the answer is unread (paid to read) until ReadFeeSayHi. */
	public synchronized Message sayHiResponse(String sayHiId, String body) {
		Message sayHi = findMessage(sayHiId);
		if (sayHi == null) {
			return null;
		}
		Message response = store("sayHiResponse", sayHi.toId, sayHi.fromId, body, price("sayHiRead"));
		response.read = false;
		sayHiOfResponse.put(response.id, sayHiId);
		return response;
	}

	public synchronized List<Message> sayHiResponses(String sayHiId) {
		List<Message> found = new ArrayList<>();
		for (Message message : messages) {
			if ("sayHiResponse".equals(message.kind) && sayHiId.equals(sayHiOfResponse.get(message.id))) {
				found.add(message);
			}
		}
		return found;
	}

	private static String cartKey(String womanId, String giftId) {
		return womanId + "/" + giftId;
	}

	/** Puts number of a gift for a lady in the cart (added to what is there); returns the gift kinds in her cart. */
	public synchronized int addToCart(String womanId, String giftId, int number) {
		String key = cartKey(womanId, giftId);
		Integer old = cart.get(key);
		cart.put(key, (old == null ? 0 : old) + number);
		return cartOf(womanId).size();
	}

	/** Sets the number of a cart line; false when the line is not there. 0 removes it. */
	public synchronized boolean setCartNumber(String womanId, String giftId, int number) {
		String key = cartKey(womanId, giftId);
		if (!cart.containsKey(key)) {
			return false;
		}
		if (number <= 0) {
			cart.remove(key);
		} else {
			cart.put(key, number);
		}
		return true;
	}

	/** The cart lines of one lady: gift id to number. */
	public synchronized Map<String, Integer> cartOf(String womanId) {
		Map<String, Integer> lines = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> entry : cart.entrySet()) {
			String[] key = entry.getKey().split("/", 2);
			if (key[0].equals(womanId)) {
				lines.put(key[1], entry.getValue());
			}
		}
		return lines;
	}

	/** The ladies that have lines in the cart, in the order they were added. */
	public synchronized List<String> cartLadies() {
		List<String> ids = new ArrayList<>();
		for (String key : cart.keySet()) {
			String womanId = key.split("/", 2)[0];
			if (!ids.contains(womanId)) {
				ids.add(womanId);
			}
		}
		return ids;
	}

	public synchronized double cartTotal(String womanId) {
		double total = 0;
		for (Map.Entry<String, Integer> line : cartOf(womanId).entrySet()) {
			Gift gift = findGift(line.getKey());
			total += gift == null ? 0 : gift.price * line.getValue();
		}
		return total;
	}

	/** Turns a lady's cart lines into an unpaid order and empties them; null when her cart is empty. */
	public synchronized GiftOrder createGiftOrder(String womanId, String message, String request) {
		Map<String, Integer> lines = cartOf(womanId);
		if (lines.isEmpty()) {
			return null;
		}
		GiftOrder order = new GiftOrder();
		order.id = newId("GO");
		order.womanId = womanId;
		order.message = message;
		order.request = request;
		order.gifts.putAll(lines);
		order.time = System.currentTimeMillis() / 1000;
		for (String giftId : lines.keySet()) {
			cart.remove(cartKey(womanId, giftId));
		}
		giftOrders.add(order);
		return order;
	}

	public GiftOrder findGiftOrder(String id) {
		for (GiftOrder order : giftOrders) {
			if (order.id.equals(id)) {
				return order;
			}
		}
		return null;
	}

	public CallMe findCallMe(String id) {
		for (CallMe callMe : callMes) {
			if (callMe.id.equals(id)) {
				return callMe;
			}
		}
		return null;
	}
}
