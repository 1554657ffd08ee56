/*
 * Keeps, in one private preferences file, a last-open time and a comma-joined list of pending open
 * times. The two key helpers give separate logged-in and logged-out keys, and every read and write
 * takes one of those keys. saveUploadTimeStamp appends to the list, getUploadTimeStamps parses it
 * into seconds, and clearUploadTimeStampList removes the key.
 */
package com.quatelin.baselibs.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * AppsFlyer打开记录: the last open time (ms) and the list of open times still to upload, kept
 * separately for logged-in and logged-out opens. The list is stored as "t1,t2,...".
 */
public class AppsFlyerSpUtil {

    private static final String PREFERENCE_NAME = "appsflyer_open_track";
    private static final String KEY_OPEN_TIME = "open_time";
    private static final String KEY_OPEN_TIME_LIST = "open_time_list";
    private static final String SUFFIX_AUTH = "_auth";
    private static final String SEPARATOR = ",";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getKeyOpenTime(boolean isAuth) {
        // Logged-in keys get the _auth suffix, e.g. open_time_auth versus open_time.
        return isAuth ? KEY_OPEN_TIME + SUFFIX_AUTH : KEY_OPEN_TIME;
    }

    public static String getKeyOpenTimeList(boolean isAuth) {
        return isAuth ? KEY_OPEN_TIME_LIST + SUFFIX_AUTH : KEY_OPEN_TIME_LIST;
    }

    /**
     * 上次打开时间, 没有时为0
     */
    public static long getOpenTimeStampSp(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static void saveOpenTimeStampSp(Context context, long timeStamp, String key) {
        getPreferences(context).edit().putLong(key, timeStamp).apply();
    }

    /**
     * 待提交的时间列表原文, 没有时为""
     */
    public static String getUploadTimeStampListSp(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * 追加一个待提交时间
     */
    public static void saveUploadTimeStamp(Context context, long timeStamp, String key) {
        String list = getUploadTimeStampListSp(context, key);
        // The first entry is stored alone and later ones follow a comma, so saving 1000 and then
        // 2000 gives "1000,2000".
        list = TextUtils.isEmpty(list) ? String.valueOf(timeStamp) : list + SEPARATOR + timeStamp;
        getPreferences(context).edit().putString(key, list).apply();
    }

    /**
     * 待提交时间(秒), 没有时返回null
     */
    public static int[] getUploadTimeStamps(Context context, String key) {
        String list = getUploadTimeStampListSp(context, key);
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        // trim lets entries carry spaces around the commas.
        String[] items = list.split(SEPARATOR);
        int[] timeStamps = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            try {
                // Each entry is milliseconds divided by 1000 and then cast to int, e.g. "123456"
                // becomes 123. An entry that does not parse becomes 0 instead of failing the whole
                // list.
                timeStamps[i] = (int) (Long.parseLong(items[i].trim()) / 1000);
            } catch (NumberFormatException e) {
                timeStamps[i] = 0;
            }
        }
        return timeStamps;
    }

    public static void clearUploadTimeStampList(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
