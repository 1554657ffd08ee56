/*
 * Persists app state in one private preferences file. Account info, install referrer and
 * notification settings are stored as Java-serialized objects encoded in Base64. The install-log
 * flag, the selected site type ordinal and the per-type list header flags are stored as plain
 * values. The typed getters read through getObject and return null when the value is missing,
 * unreadable or of another class.
 */
package com.quatelin.baselibs.datacache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.bean.NotificationSettingBean;
import com.quatelin.baselibs.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地持久化: objects are stored serialized (Base64) in the app's shared preferences
 */
public class LocalCorePreferenceManager {

    private static final String TAG = "LocalCorePreferenceManager";
    private static final String PREFERENCE_NAME = "local_core_preference";

    /**
     * Renaming any of these key strings makes values saved under the old name unreachable.
     */
    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_GOOGLE_REFERRER = "google_referrer";
    private static final String KEY_NOTIFICATION_SETTING = "notification_setting";
    private static final String KEY_INSTALL_LOG_SUMMITED = "install_log_summited";
    private static final String KEY_SELECTED_WEBSITE_TYPE = "selected_website_type";
    private static final String KEY_SCHEDULE_OOO_HEADER = "schedule_ooo_list_header_";

    private SharedPreferences mPreferences;

    public LocalCorePreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存对象(需可序列化), null删除
     */
    public void save(String key, Object object) {
        // Saving null deletes the key, so a later getObject returns null as if nothing had been
        // saved.
        if (object == null) {
            remove(key);
            return;
        }
        // The object and everything it references must be Serializable. Otherwise writeObject
        // throws, the error is only logged, and the previously stored value stays.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // Base64 turns the serialized bytes into text, because preferences hold strings and
            // not byte arrays.
            mPreferences.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            Log.e(TAG, "save " + key + " fail: " + e.toString());
        }
    }

    /**
     * 读取保存的对象, 没有时返回null
     */
    public Object getObject(String key) {
        String value = mPreferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // A bad Base64 string, a missing class or a class whose serialized form changed since
            // saving all throw here. The error is logged and null is returned.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            Log.e(TAG, "getObject " + key + " fail: " + e.toString());
            return null;
        }
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void saveAccountInfo(AccountInfoBean accountInfo) {
        save(KEY_ACCOUNT_INFO, accountInfo);
    }

    public AccountInfoBean getAccountInfo() {
        Object object = getObject(KEY_ACCOUNT_INFO);
        // instanceof is also false for null, so a missing or foreign value yields null without a
        // cast error.
        return object instanceof AccountInfoBean ? (AccountInfoBean) object : null;
    }

    public void saveGoogleReferrer(GoogleReferrerItem item) {
        save(KEY_GOOGLE_REFERRER, item);
    }

    public GoogleReferrerItem getGoogleReferrer() {
        Object object = getObject(KEY_GOOGLE_REFERRER);
        return object instanceof GoogleReferrerItem ? (GoogleReferrerItem) object : null;
    }

    /**
     * 通知设置, 没有保存时为null
     */
    public NotificationSettingBean getNotifcationSettings() {
        Object object = getObject(KEY_NOTIFICATION_SETTING);
        return object instanceof NotificationSettingBean ? (NotificationSettingBean) object : null;
    }

    public void saveInstallLogSummitedStatus() {
        // The flag is only ever set to true; nothing in this class sets it back to false.
        mPreferences.edit().putBoolean(KEY_INSTALL_LOG_SUMMITED, true).apply();
    }

    public boolean getInstallLogSummitStatus() {
        return mPreferences.getBoolean(KEY_INSTALL_LOG_SUMMITED, false);
    }

    public void saveCurrentSelectedWebSiteTypeOrdinal(int ordinal) {
        mPreferences.edit().putInt(KEY_SELECTED_WEBSITE_TYPE, ordinal).apply();
    }

    /**
     * 已选站点类型序号, 没有选择时为-1
     */
    public int getCurrentSelectedWebSiteTypeOrdinal() {
        // Returns -1 until an ordinal has been saved.
        return mPreferences.getInt(KEY_SELECTED_WEBSITE_TYPE, -1);
    }

    public void saveScheduleOneOnOneListHeader(int type, boolean isShow) {
        // Each type gets its own key, e.g. type 2 uses schedule_ooo_list_header_2.
        mPreferences.edit().putBoolean(KEY_SCHEDULE_OOO_HEADER + type, isShow).apply();
    }

    /**
     * 预约列表头部提示是否显示, 默认显示
     */
    public boolean getScheduleOneOnOneListHeaderStatus(int type) {
        return mPreferences.getBoolean(KEY_SCHEDULE_OOO_HEADER + type, true);
    }
}
