/*
 * Keeps one random UUID string per install in a private preferences file. The first call creates
 * and saves it, and later calls return the saved value.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 安装唯一标识: a random UUID made once and kept in the app's preferences
 */
public class UUIDUtil {

    private static final String PREFERENCE_NAME = "uuid_preference";
    private static final String KEY_UUID = "uuid";

    /**
     * 没有时生成并保存
     */
    public static void create(Context context) {
        getUUID(context);
    }

    /**
     * Synchronized on the class, so two first calls in this process can't each create and save a
     * different value.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
