package com.quatelin.baselibs.sysPermissions;

import android.Manifest;

/**
 * 权限组
 */
public final class Permission {

    //悬浮窗
    public static final String[] OVERLAYWINDOW = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
}
