/*
 * Keeps one static minimum level that every method checks. Setting it to android.util.Log.INFO
 * drops d but keeps i and e, while the default VERBOSE lets all three through.
 */
package com.quatelin.baselibs.util;

/**
 * Log wrapper: messages below the level set by SetLevel are dropped.
 */
public class Log {

    private static int mLevel = android.util.Log.VERBOSE;

    public static void SetLevel(int level) {
        mLevel = level;
    }

    public static void d(String tag, String msg) {
        // Null messages are skipped as well as messages below the level.
        if (mLevel <= android.util.Log.DEBUG && msg != null) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void logD(String tag, String msg) {
        // Same filtering as d.
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mLevel <= android.util.Log.INFO && msg != null) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mLevel <= android.util.Log.ERROR && msg != null) {
            android.util.Log.e(tag, msg);
        }
    }
}
