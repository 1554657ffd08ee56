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
		public List<String> sites = new ArrayList<>();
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
		public double price;
	}

	public static class Gift {
		public String id;
		public String name;
		public String typeId;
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
		public String site;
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
	}

	/** What backend-data.json holds. */
	static class Data {
		List<Member> members = new ArrayList<>();
		List<Lady> ladies = new ArrayList<>();
		List<Gift> gifts = new ArrayList<>();
		List<Product> products = new ArrayList<>();
		Map<String, Double> prices = new LinkedHashMap<>();
		Map<String, List<String>> lists = new LinkedHashMap<>();
	}

	private static Backend instance;

	public final List<Member> members;
	public final List<Lady> ladies;
	public final List<Gift> gifts;
	public final List<Product> products;
	public final Map<String, Double> prices;
	public final Map<String, List<String>> lists;
	public final List<Message> messages = new ArrayList<>();
	public final List<String> favorites = new ArrayList<>();
	public final Map<String, Integer> cart = new LinkedHashMap<>();
	/** Purchases stay unpaid unless a test's own call sets this. */
	public boolean purchasePaid = false;
	public Session session;
	private long nextId = 1;

	private Backend(Data data) {
		members = data.members;
		ladies = data.ladies;
		gifts = data.gifts;
		products = data.products;
		prices = data.prices;
		lists = data.lists;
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
		s.site = member.sites.isEmpty() ? "" : member.sites.get(0);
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
}
