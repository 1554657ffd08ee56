/*
 * Persists the floating live-room window's top-left coordinates as an integer pair in app
 * preferences, so a dismissed window can reopen where it was left.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.content.Context;
import android.graphics.Point;

import app.prefs.AppPreferences;

/**
 * @Description float window position store
 */

public class FloatWindowPrefs {
	private static final String KEY_X = "live_room_float_window_x";
	private static final String KEY_Y = "live_room_float_window_y";
	private static final int DEFAULT_POSITION = -1;

	private AppPreferences preferences;

	public FloatWindowPrefs(Context context) {
		preferences = new AppPreferences(context);
	}

	public Point getPosition() {
		return preferences.loadPoint(KEY_X, KEY_Y, DEFAULT_POSITION);
	}

	public boolean hasPosition() {
		Point point = getPosition();
		// A negative coordinate on either axis counts as no saved position: -1 is the fallback
		// passed to loadPoint, and a saved (-5, 40) is rejected too.
		return point.x >= 0 && point.y >= 0;
	}

	public void savePosition(int x, int y) {
		preferences.writeIntPair(KEY_X, x, KEY_Y, y);
	}
}
