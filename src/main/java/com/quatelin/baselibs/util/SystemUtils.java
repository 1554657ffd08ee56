/*
 * Reports the installed app's versionCode, or 0 when the package lookup fails, and whether the
 * device manufacturer matches a fixed name, ignoring case.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemUtils {

    /**
     * app的versionCode, 取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
