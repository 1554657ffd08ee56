package com.quatelin.dating.authorization;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string values kept in the app's preferences
 */
public class SharedPrefsUtil {

	private static final String PREFS_NAME = "dating_prefs";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The stored value, "" if none
	 */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).apply();
	}
}
