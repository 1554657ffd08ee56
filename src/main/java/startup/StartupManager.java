/*
 * Records in the private "startup" preferences the time of the app's first start, written once,
 * and of the latest start, overwritten on each init call; both are the same
 * System.currentTimeMillis value when first stored.
 */
package startup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动记录：首次启动时间和本次启动时间
 */
public class StartupManager {

    private static final String PREFS_NAME = "startup";
    private static final String KEY_FIRST_START_TIME = "first_start_time";
    private static final String KEY_LAST_START_TIME = "last_start_time";

    public static void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_START_TIME)) {
            editor.putLong(KEY_FIRST_START_TIME, now);
        }
        editor.putLong(KEY_LAST_START_TIME, now);
        // Both puts land in one asynchronous apply.
        editor.apply();
    }
}
