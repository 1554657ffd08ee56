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
import java.io.Serializable;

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
        saveObject(context, PREFS_NAME, getKey(), profileItem);
    }

    /**
     * The cached profile, or null when none was saved for this user
     */
    public static LSProfileItem load(Context context) {
        Object item = loadObject(context, PREFS_NAME, getKey());
        return item instanceof LSProfileItem ? (LSProfileItem) item : null;
    }

    /**
     * Stores the serialized item under key in the given preferences; nothing when key or item is null
     */
    public static void saveObject(Context context, String prefsName, String key, Serializable item) {
        if (key == null || item == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(item);
            out.close();
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item stored under key, or null when key is null, nothing was stored or it cannot be read
     */
    public static Object loadObject(Context context, String prefsName, String key) {
        if (key == null) {
            return null;
        }
        String value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
