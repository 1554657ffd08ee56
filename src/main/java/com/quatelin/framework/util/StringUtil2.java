/*
 * Formats millisecond and second counts as clock-style strings, and checks whether a timestamp
 * falls on the current local day.
 */
package com.quatelin.framework.util;

import java.util.Calendar;
import java.util.Locale;

public class StringUtil2 {

    public static final String FORMAT_YYYY_MM_DD_HH_MM_DASH = "yyyy-MM-dd HH:mm";

    /**
     * 毫秒转为 mm:ss，满一小时为 h:mm:ss
     */
    public static String formatTime(int millis) {
        // Negative input counts as zero: 3,725,000 ms gives 3725 s, that is 1 h, 2 min and 5 s,
        // formatted as "1:02:05".
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    /**
     * 秒数转为 m:ss，如 65 -> "1:05"
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(seconds, 0);
        // Minutes are not capped at 60: 3725 s gives "62:05".
        return String.format(Locale.ENGLISH, "%d:%02d", s / 60, s % 60);
    }

    /**
     * 时间戳(毫秒)是否在今天(设备时区)
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        // Year and day of year are compared in the device time zone, so this means the same
        // calendar day, not the last 24 hours.
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }
}
