package com.quatelin.dating.profile;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.personal.ProfileCache;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.ProfileItem;

/**
 * The last profile fetched for the logged-in member, kept per member so the profile page can show
 * it before its fetch returns.
 */
public class MyProfileCache {

	private static final String PREFS_NAME = "my_profile_cache";

	private static String getKey() {
		LoginItem loginItem = LoginManager.getInstance().getLoginItem();
		return loginItem == null || TextUtils.isEmpty(loginItem.manid) ? null : "profile_" + loginItem.manid;
	}

	public static void saveProfile(Context context, ProfileItem profileItem) {
		ProfileCache.saveObject(context, PREFS_NAME, getKey(), profileItem);
	}

	/** The cached profile, or null when none was saved for this member. */
	public static ProfileItem getProfile(Context context) {
		Object item = ProfileCache.loadObject(context, PREFS_NAME, getKey());
		return item instanceof ProfileItem ? (ProfileItem) item : null;
	}
}
