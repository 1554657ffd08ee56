/*
 * Wraps android.util.Log under the fixed tag "Router"; info and warn print only after
 * setEnabled(true), while both error overloads print whatever the flag is.
 */
package app.log;

import android.util.Log;

/**
 * 带开关的 Router 日志工具，error 始终输出
 */
public class RouterLog {
    private static final String tag = "Router";
    private static boolean enabled = false;

    public static void setEnabled(boolean isDebug) {
        enabled = isDebug;
    }

    public static void info(String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * Uses the caller's tag instead of "Router" but is still gated by enabled.
     */
    public static void infoWithTag(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }
}
