/*
 * Counts launches and stores the time of each move to the foreground, both in the private
 * statistics preferences file. Each start call adds one launch and registers this object for
 * activity lifecycle callbacks.
 */
package com.quatelin.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 启动统计：记录应用启动次数和每次回到前台的时间
 */
public class StatisticsTracker implements Application.ActivityLifecycleCallbacks {

	private static final String PREFS_NAME = "statistics";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_LAST_FRONT_TIME = "last_front_time";

	private SharedPreferences preferences;
	private int startedActivities = 0;

	public void start(Application application) {
		preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		preferences.edit().putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Post-increment means the timestamp is written only on the 0 to 1 step. E.g. opening a
		// second activity while one is already visible writes nothing.
		if (startedActivities++ == 0) {
			preferences.edit().putLong(KEY_LAST_FRONT_TIME, System.currentTimeMillis()).apply();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Clamped at 0 so that a stop without a matching start, e.g. from an activity started
		// before registration, cannot make the count negative.
		startedActivities = Math.max(0, startedActivities - 1);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
