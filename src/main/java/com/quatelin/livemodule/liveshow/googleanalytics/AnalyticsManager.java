/*
 * A process-wide singleton writes analytics hits to the log. Activities can turn tracking off
 * through setTrackingEnabled; the screen and page methods and onActivityResume check isTracking
 * first, while sendEvent always logs. The per-activity flag stays in a map until onActivityDestroy
 * removes it.
 */
package com.quatelin.livemodule.liveshow.googleanalytics;

import android.app.Activity;

import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计: screens, page actions and events of the live module. No analytics service is linked, so
 * each hit goes to the log (tag "LiveAnalytics"); activities with tracking turned off send none.
 */
public class AnalyticsManager {

    private static final String TAG = "LiveAnalytics";

    private static AnalyticsManager gManager;

    /**
     * Holds each activity as a key until onActivityDestroy, so that call should come for every
     * activity that set a flag.
     */
    private Map<Activity, Boolean> trackingEnabled = new HashMap<>();

    /**
     * Created on the first call; synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (gManager == null) {
            gManager = new AnalyticsManager();
        }
        return gManager;
    }

    /**
     * Not gated by any activity's flag.
     */
    public void sendEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label);
    }

    public void setTrackingEnabled(Activity activity, boolean enabled) {
        trackingEnabled.put(activity, enabled);
    }

    public void trackFragmentScreen(Activity activity, String screenName, int hostId) {
        if (isTracking(activity)) {
            Log.i(TAG, "screen " + screenName + " host:" + hostId + pageName(activity));
        }
    }

    public void trackPageId(Activity activity, int pageId) {
        if (isTracking(activity)) {
            Log.i(TAG, "page " + pageId + pageName(activity));
        }
    }

    public void trackPageAction(Activity activity, int pageId, int actionId) {
        if (isTracking(activity)) {
            Log.i(TAG, "page " + pageId + " action " + actionId + pageName(activity));
        }
    }

    public void trackPageDetail(Activity activity, int pageId, int actionId, int detailId) {
        if (isTracking(activity)) {
            Log.i(TAG, "page " + pageId + " action " + actionId + " detail " + detailId + pageName(activity));
        }
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
        if (isTracking(activity)) {
            Log.i(TAG, "screen" + pageName(activity));
        }
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
        trackingEnabled.remove(activity);
    }

    private boolean isTracking(Activity activity) {
        Boolean enabled = trackingEnabled.get(activity);
        // No entry means tracking is on; only an explicit false turns it off.
        return enabled == null || enabled;
    }

    private String pageName(Activity activity) {
        // A null activity gives an empty suffix instead of throwing.
        return activity != null ? " (" + activity.getClass().getSimpleName() + ")" : "";
    }
}
