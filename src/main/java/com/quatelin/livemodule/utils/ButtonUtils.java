/*
 * Rejects repeated taps using static state shared by every caller: the id of the last accepted
 * button and the time it was accepted.
 */
package com.quatelin.livemodule.utils;

import android.os.SystemClock;

/**
 * 防止按钮重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 500;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * 同一按钮在DIFF毫秒内再次点击视为重复点击
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // A tap counts as a repeat only for the same id within 500 ms. A repeat does not update
        // the stored time, so the window is always measured from the last accepted tap.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
