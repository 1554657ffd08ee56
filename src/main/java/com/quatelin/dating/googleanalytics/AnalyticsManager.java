/*
 * A lazily created singleton: init stores the application and the debug flag. Every tracking call
 * builds a line of text and passes it to hit, which logs only after init has set an application.
 * trackScreen also remembers the screen name, and the debug-only life-cycle lines print it next to
 * the activity name. Session start and end are logged only when the state changes.
 */
package com.quatelin.dating.googleanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * 统计: screens, page actions and events of the dating module. No analytics service is linked,
 * so each hit goes to the log (tag "Analytics"); a debug build also logs the activity life cycle.
 */
public class AnalyticsManager {

	private static final String TAG = "Analytics";

	private static AnalyticsManager gManager;

	private Application application;
	private boolean isDebug = false;
	/**
	 * Starts false, so the first setSessionActive(true) logs a session start.
	 */
	private boolean isSessionActive = false;
	private String currentScreen = "";

	/**
	 * synchronized so that two threads calling it first cannot create two instances.
	 */
	public static synchronized AnalyticsManager getInstance() {
		if (gManager == null) {
			gManager = new AnalyticsManager();
		}
		return gManager;
	}

	public void init(Application application, boolean isDebug) {
		this.application = application;
		this.isDebug = isDebug;
	}

	public void sendEvent(String category, String action) {
		sendEvent(category, action, "");
	}

	public void sendEvent(String category, String action, String label) {
		// sendEvent("mail", "open") logs "event mail/open/", because the two-argument form passes
		// an empty label.
		hit("event " + category + "/" + action + "/" + label);
	}

	/**
	 * Install and start logs, which carry the AppsFlyer id and the advertising id
	 */
	public void reportEvent(Context context, String category, String action, String appsflyerId, String gaid) {
		hit("event " + category + "/" + action + " appsflyer:" + appsflyerId + " gaid:" + gaid);
	}

	public void trackScreen(Activity activity, String screenName, int screenNameResId) {
		currentScreen = screenName;
		String path = screenName;
		// A non-zero resource id with an activity replaces the logged path, while currentScreen
		// keeps screenName for the life-cycle lines.
		if (screenNameResId != 0 && activity != null) {
			path = activity.getString(screenNameResId);
		}
		hit("screen " + path);
	}

	public void setSessionActive(Activity activity, boolean isActive) {
		// Calling twice with the same state logs only once.
		if (isSessionActive != isActive) {
			isSessionActive = isActive;
			hit(isActive ? "session start" : "session end");
		}
	}

	public void trackPageView(Activity activity, int pageId) {
		hit("page " + pageId + " view" + pageName(activity));
	}

	public void trackPageAction(Activity activity, int pageId, int actionId) {
		hit("page " + pageId + " action " + actionId + pageName(activity));
	}

	public void trackPageResult(Activity activity, int pageId, int actionId, int result) {
		hit("page " + pageId + " action " + actionId + " result " + result + pageName(activity));
	}

	/**
	 * The current site's short name, put before an action or label ("CD_")
	 */
	public String getSitePrefix() {
		WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
		// With no current site the prefix is empty.
		return site != null ? site.getSiteShortName() + "_" : "";
	}

	/**
	 * The site's name as events carry it
	 */
	public String getSiteName(WebSiteBean site) {
		return site != null ? site.getSiteShortName() : "";
	}

	public void onActivityCreate(Activity activity) {
		lifecycle("create", activity);
	}

	public void onActivityStart(Activity activity) {
		lifecycle("start", activity);
	}

	public void onActivityResume(Activity activity) {
		lifecycle("resume", activity);
	}

	public void onActivityPause(Activity activity) {
		lifecycle("pause", activity);
	}

	public void onActivityStop(Activity activity) {
		lifecycle("stop", activity);
	}

	public void onActivityDestroy(Activity activity) {
		lifecycle("destroy", activity);
	}

	private String pageName(Activity activity) {
		// For HomeActivity this adds " (HomeActivity)"; a null activity adds nothing.
		return activity != null ? " (" + activity.getClass().getSimpleName() + ")" : "";
	}

	private void lifecycle(String state, Activity activity) {
		if (isDebug) {
			Log.d(TAG, state + pageName(activity) + " screen:" + currentScreen);
		}
	}

	private void hit(String text) {
		// Calls made before init log nothing.
		if (application != null) {
			Log.i(TAG, text);
		}
	}
}
