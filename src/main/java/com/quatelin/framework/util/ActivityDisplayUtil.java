/*
 * Static helpers that read the screen metrics and the status bar height from resources, pad the
 * bottom of the content view, and ask ActivityManager whether this app's process is in the
 * foreground.
 */
package com.quatelin.framework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

/**
 * 屏幕信息与前后台判断
 */
public class ActivityDisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform dimen is missing, and the height is then
        // reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 底部被遮挡时(如虚拟导航栏)给内容区留出底部空间
     */
    public static void adjustBottomOffset(Activity activity, int offset) {
        View content = activity.findViewById(android.R.id.content);
        // A negative offset is ignored, while zero removes any bottom padding.
        if (content == null || offset < 0) {
            return;
        }
        // Only the bottom padding is replaced; the other three sides are kept.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), offset);
    }

    /**
     * 询问系统本应用进程是否不在前台
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list from the system counts as background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches only a process named exactly as the package, so processes whose names add a
            // suffix to the package name do not match.
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground; any other importance, such as
                // visible, reports background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching process also counts as background.
        return true;
    }
}
