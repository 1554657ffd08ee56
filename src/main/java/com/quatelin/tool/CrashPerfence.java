/*
 * Stores the user's crash-upload choice in the private crash preferences file and reads it back.
 * saveCrashParam writes both flags plus a saved marker. getCrashParam checks that marker first, so
 * it returns null until a first save rather than a CrashParam built from the false defaults.
 */
package com.quatelin.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 崩溃日志是否上传的用户选择
 */
public class CrashPerfence {

    private static final String PREFS_NAME = "crash";
    private static final String KEY_UPLOAD = "upload_crash";
    private static final String KEY_REMEMBER = "remember";
    private static final String KEY_SAVED = "saved";

    public static class CrashParam {
        public boolean bUploadCrash;
        public boolean bRemember;

        public CrashParam(boolean bUploadCrash, boolean bRemember) {
            this.bUploadCrash = bUploadCrash;
            this.bRemember = bRemember;
        }
    }

    public static void saveCrashParam(Context context, CrashParam param) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_UPLOAD, param.bUploadCrash);
        editor.putBoolean(KEY_REMEMBER, param.bRemember);
        editor.putBoolean(KEY_SAVED, true);
        // apply writes to disk asynchronously, but a getCrashParam that follows in the same
        // process already sees the new values.
        editor.apply();
    }

    /**
     * 未保存过时返回null
     */
    public static CrashParam getCrashParam(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_SAVED, false)) {
            return null;
        }
        return new CrashParam(prefs.getBoolean(KEY_UPLOAD, false), prefs.getBoolean(KEY_REMEMBER, false));
    }
}
