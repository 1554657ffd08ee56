package com.quatelin.livemodule.liveshow.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.livemodule.httprequest.item.LSProfileItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The last live profile fetched for the logged-in user, kept per user so the profile page can
 * show it before its fetch returns.
 */
public class ProfileCache {

    private static final String PREFS_NAME = "live_profile_cache";

    private static String getKey() {
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        return loginItem == null || TextUtils.isEmpty(loginItem.userId) ? null : "profile_" + loginItem.userId;
    }

    public static void save(Context context, LSProfileItem profileItem) {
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

    /**
     * The cached profile, or null when none was saved for this user
     */
    public static LSProfileItem load(Context context) {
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
                return (LSProfileItem) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
