package com.quatelin.baselibs.sysPermissions.manager;

import android.app.Activity;
import android.os.Bundle;

/**
 * When the user revokes a permission in the system settings, Android kills the process and later
 * restores the activity from its saved state in a new process. Such a restore is the first
 * activity creation after the app started with a saved state.
 */
public class PermissionResetManager {

    private static long sAppStartTime = 0;
    private static boolean sActivityCreated = false;

    /**
     * Application启动时调用
     */
    public static void initAppStartTime() {
        sAppStartTime = System.currentTimeMillis();
        sActivityCreated = false;
    }

    /**
     * Activity.onCreate时调用: true when the activity is restored from saved state as the first
     * activity of a new process
     */
    public static boolean isPermissionReset(Activity activity, Bundle savedInstanceState) {
        boolean isReset = savedInstanceState != null && sAppStartTime > 0 && !sActivityCreated;
        sActivityCreated = true;
        return isReset;
    }
}
