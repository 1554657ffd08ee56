/*
 * Keeps opened activities in insertion order inside a process-wide singleton that is created
 * lazily under a lock. addActivity pushes, currentActivity reads the newest entry, and
 * finishActivity removes and finishes. Each activity stays referenced until finishActivity removes
 * it.
 */
package com.quatelin.baselibs.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开中的Activity栈
 */
public class ActivitiesManager {

    private static ActivitiesManager gActivitiesManager;

    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActivitiesManager() {
    }

    public static synchronized ActivitiesManager getInstance() {
        if (gActivitiesManager == null) {
            gActivitiesManager = new ActivitiesManager();
        }
        return gActivitiesManager;
    }

    public void addActivity(Activity activity) {
        // Null and duplicate entries are ignored, so re-adding an activity does not move it to the
        // top.
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * 最后加入的Activity, 没有时返回null
     */
    public Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * 移出栈并结束Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            // Skips finish() for an activity already finishing; removal happens either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
