package com.quatelin.dating.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.ProfileItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
		String key = getKey();
		if (key == null || profileItem == null) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(profileItem);
			out.close();
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The cached profile, or null when none was saved for this member. */
	public static ProfileItem getProfile(Context context) {
		String key = getKey();
		if (key == null) {
			return null;
		}
		String value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			try {
				return (ProfileItem) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
