/*
 * Keeps each value the app hands to the settings and cookie calls in the shared back end, where
 * later shadows read it back. The stop calls do nothing here because answers are already queued on
 * the main looper. The fee-error parser answers an unsuccessful item carrying the raw text when
 * that text does not parse as a JSON object.
 */
package serverstub.dating;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatelin.request.RequestJni;
import com.quatelin.request.item.LiveChatToHttpResultItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

import serverstub.Backend;

/**
 * Stand-in for the native request library's settings: what the app sets is kept in the back end and read back.
 */
@Implements(RequestJni.class)
public class ShadowRequestJni {

	private static void set(String key, String value) {
		Dating.backend().requestSettings.put(key, value);
	}

	@Implementation
	protected static void SetWebSite(String webSite, String appSite, int siteId) {
		set("webSite", webSite);
		set("appSite", appSite);
		set("siteId", String.valueOf(siteId));
	}

	@Implementation
	protected static void SetPublicWebSite(String publicSite) {
		set("publicSite", publicSite);
	}

	@Implementation
	protected static void SetCommonSite(String commonSite) {
		set("commonSite", commonSite);
	}

	@Implementation
	protected static void SetBubblingSite(String bubblingSite) {
		set("bubblingSite", bubblingSite);
	}

	@Implementation
	protected static void SetGooglePlaySite(String googlePlaySite) {
		set("googlePlaySite", googlePlaySite);
	}

	@Implementation
	protected static void SetAuthorization(String user, String password) {
		set("authUser", user);
		set("authPassword", password);
	}

	@Implementation
	protected static void SetLogDirectory(String directory) {
		set("logDirectory", directory);
	}

	@Implementation
	protected static void SetCookiesDirectory(String directory) {
		set("cookiesDirectory", directory);
	}

	@Implementation
	protected static void SetVersionCode(String version) {
		set("versionCode", version);
	}

	@Implementation
	protected static void SetAppId(String appId) {
		set("appId", appId);
	}

	@Implementation
	protected static void SetDeviceId(String deviceId) {
		set("deviceId", deviceId);
	}

	@Implementation
	protected static String GetDeviceId() {
		String deviceId = Dating.backend().requestSettings.get("deviceId");
		return deviceId == null ? "" : deviceId;
	}

	@Implementation
	protected static void CleanCookies() {
		Dating.backend().cookies.clear();
	}

	@Implementation
	protected static String[] GetCookiesInfo() {
		return Dating.array(Dating.backend().cookies);
	}

	/** The session cookie the web site sets at login: domain, name and value, tab-separated. */
	static void sessionCookie(Backend.Session session) {
		Backend backend = Dating.backend();
		String site = backend.requestSettings.get("webSite");
		String host = site == null ? "127.0.0.1" : site.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
		synchronized (backend) {
			backend.cookies.removeIf(cookie -> cookie.startsWith(host + "\tsid\t"));
			backend.cookies.add(host + "\tsid\t" + session.sessionId);
		}
	}

	@Implementation
	protected static void SetCookiesInfo(String[] cookies) {
		Dating.backend().cookies.clear();
		if (cookies != null) {
			Dating.backend().cookies.addAll(Arrays.asList(cookies));
		}
	}

	@Implementation
	protected static void StopRequest(long requestId) {
		// Answers are already on the main looper's queue; nothing is in flight to stop.
	}

	@Implementation
	protected static void StopAllRequest() {
	}

	/** The chat server's fee error is the PHP answer as JSON: {"result":0,"errno":"MBCE10003","errmsg":"..."}. */
	@Implementation
	protected static LiveChatToHttpResultItem LiveChatToPhpFeeException(String errMsg) {
		try {
			JsonObject json = JsonParser.parseString(errMsg).getAsJsonObject();
			int result = json.has("result") ? json.get("result").getAsInt() : 0;
			return new LiveChatToHttpResultItem(result == 1, result, json.has("errno") ? json.get("errno").getAsString() : "",
					json.has("errmsg") ? json.get("errmsg").getAsString() : "");
		} catch (RuntimeException e) {
			return new LiveChatToHttpResultItem(false, 0, "", errMsg == null ? "" : errMsg);
		}
	}
}
