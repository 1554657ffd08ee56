/*
 * Formats and parses epoch milliseconds with SimpleDateFormat patterns, using English month names
 * and the device's default time zone. Each call creates its own formatter, so the methods share no
 * formatter state. getCurYearDateString picks the short pattern or the year-bearing pattern by
 * comparing calendar years, and the hour and minute getters read fields from a default Calendar.
 */
package com.quatelin.livemodule.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，使用设备时区
 */
public class DateUtil {

    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
    //Jan 05, 2024 13:05
    public static final String FORMAT_MMDDyyyyhhmm_24 = "MMM dd, yyyy HH:mm";
    //Jan 05, 13:05
    public static final String FORMAT_MMMDDhhmm_24 = "MMM dd, HH:mm";
    //Jan 05, 9:05
    public static final String FORMAT_MMMDDhmm_24 = "MMM dd, H:mm";
    //1:05PM
    public static final String FORMAT_SHOW_TIME_12_NO_SPACE = "h:mma";
    //Jan 05, 2024
    public static final String FORMAT_SHOW_MONTH_YEAR_DATE = "MMM dd, yyyy";
    //05 Jan 2024
    public static final String FORMAT_SHOW_DATE_MONTH_YEAR = "dd MMM yyyy";
    //Jan 05
    private static final String FORMAT_SHOW_MONTH_DATE = "MMM dd";

    /**
     * Month names come out in English whatever the device language is; for example,
     * FORMAT_SHOW_MONTH_YEAR_DATE gives "Jan 05, 2024".
     */
    public static String getDateStr(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(new Date(millis));
    }

    /**
     * 按format解析，失败返回0
     */
    public static long parseDateStr(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            // Any exception, such as a null date or text that does not match the pattern, is
            // caught and returned as 0, so 0 also stands for a failed parse.
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 带年份的日期，如 Jan 05, 2024
     */
    public static String getYearDateString(long millis) {
        return getDateStr(millis, FORMAT_SHOW_MONTH_YEAR_DATE);
    }

    /**
     * 今年的日期不带年份(Jan 05)，其他年份带年份(Jan 05, 2023)
     */
    public static String getCurYearDateString(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        // Both calendars use the default zone, so the year test follows the device's local
        // calendar. For example, if the current year is 2024, a timestamp in 2024 gives "Jan 05"
        // and one in 2023 gives "Jan 05, 2023".
        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return getDateStr(millis, FORMAT_SHOW_MONTH_DATE);
        }
        return getYearDateString(millis);
    }

    /**
     * Returns the hour from 0 to 23 in the default time zone.
     */
    public static int getCurHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the minute from 0 to 59 in the default time zone.
     */
    public static int getCurMin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }
}
