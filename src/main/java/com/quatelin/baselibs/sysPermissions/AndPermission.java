/*
 * Static check that every given permission is granted, stopping at the first one that is not.
 */
package com.quatelin.baselibs.sysPermissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class AndPermission {

    /**
     * 是否全部已授权 (asks the system for each permission; the overlay permission is checked
     * through Settings)
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // A null context or array gives false; an empty array gives true because the loop never
        // runs.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasPermission(Context context, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            // Before API 23 overlay drawing has no runtime grant, so it counts as granted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
