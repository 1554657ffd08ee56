/*
 * Converts between epoch seconds and milliseconds, and formats, parses and shifts instants in a
 * given zone. rebuildTimezoneId normalizes zone strings so that an empty one means GMT and an
 * offset like "+08:00" becomes "GMT+08:00". createFormat and getCalendar then apply that zone to
 * an English-locale SimpleDateFormat or to a Calendar. Most formatting methods take int seconds,
 * convert them with secondsToMillis and join start and end with joinRange, while a few hand
 * formatting to DateUtil instead. createFormat builds a new SimpleDateFormat on every call.
 */
package app.util;

import android.text.TextUtils;

import com.quatelin.livemodule.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description: 时间处理工具
 */
public class DateUtils {

    private DateUtils(){}

    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    public static final int SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    /**
     * 86400 / 4 = 21600 seconds.
     */
    public static final int SECONDS_PER_SIX_HOURS = SECONDS_PER_DAY / 4;

    //24小时时间格式，细分到秒
    public static final String FORMAT_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";

    public static final String FORMAT_MONTH_DAY_HOUR_MINUTE = "MMM dd, HH:mm";
    public static final String FORMAT_MONTH_DAY_YEAR = "MMM dd, yyyy";
    public static final String FORMAT_MONTH_DAY_YEAR_HOUR = "MMM dd, yyyy HH:00";
    public static final String FORMAT_MONTH_DAY_YEAR_HOUR_MINUTE = "MMM dd, yyyy HH:mm";
    public static final String FORMAT_MONTH_DAY = "MMM dd";

    public static final String FORMAT_DATE_HOUR_FULL = "yyyy-MM-dd HH:00:00";
    public static final String FORMAT_DATE_MIDNIGHT = "yyyy-MM-dd 00:00:00";

    public static final String FORMAT_HOUR = "HH:00";
    public static final String FORMAT_MONTH_DAY_TIME_ALT = "MMM dd, HH:mm";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";

    public static final String GMT_ID = "GMT";

    public static TimeZone getTimeZone(String timeZoneId) {
        return TimeZone.getTimeZone(rebuildTimezoneId(timeZoneId));
    }

    private static SimpleDateFormat createFormat(String format, String timezoneId) {
        // Locale.ENGLISH keeps MMM month abbreviations in English whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(getTimeZone(timezoneId));
        return sdf;
    }

    private static Calendar getCalendar(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * 保证统一使用GMT时区的区域ID
     */
    private static String rebuildTimezoneId(String tzId) {
        // A null or empty ID falls back to "GMT"; any other ID without the GMT prefix gets it,
        // e.g. "+08:00" becomes "GMT+08:00".
        String timezoneId = !TextUtils.isEmpty(tzId) ? tzId : GMT_ID;
        if (!timezoneId.startsWith(GMT_ID)) {
            timezoneId = GMT_ID + timezoneId;
        }
        // TimeZone.getTimeZone returns GMT for IDs it cannot parse, and getID gives the normalized
        // form, so the result is always an ID TimeZone accepts.
        return TimeZone.getTimeZone(timezoneId).getID();
    }

    /**
     * 保持UTC时间戳，把毫秒精度截断
     */
    public static int toSeconds(long millis) {
        // Integer division truncates toward zero, so 1999 gives 1 and -1500 gives -1; past
        // Integer.MAX_VALUE seconds the cast keeps only the low 32 bits.
        return (int) (millis / 1000);
    }

    /**
     * 还原到UTC时间戳，以毫秒为单位
     */
    public static long secondsToMillis(int seconds) {
        // The 1000L literal makes the product a long, so no int overflow occurs for any int input.
        return seconds * 1000L;
    }

    /**
     * 按指定时区格式化（截断毫秒）后，再按 +00:00 解析为毫秒
     */
    public static long toMillis(long millis, String timezone) {
        // The zone's wall-clock reading is re-read as UTC: 12:00:00.750 UTC in "+08:00" formats as
        // 20:00:00 and parses back as 20:00:00 UTC, which is eight hours later with the 750 ms
        // dropped.
        String date = DateUtils.formatTime(DateUtils.FORMAT_DATE_TIME_SECONDS, timezone, DateUtils.toSeconds(millis));
        return parseToMillis(FORMAT_DATE_TIME_SECONDS, date, defaultOffsetId());
    }

    /**
     * 按指定格式和时区格式化秒级时间戳
     */
    public static String formatTime(String format, String timezone, int seconds) {
        long millis = secondsToMillis(seconds);
        // Input is whole seconds, so the formatted value never carries a sub-second part.
        return createFormat(format, timezone).format(millis);
    }

    /**
     * 格式化输出时间范围字符串
     */
    public static String formatMonthDayTimeRange(String timezone, int start, int end) {
        long startMillis = secondsToMillis(start);
        long endMillis = secondsToMillis(end);
        String startTime = createFormat(FORMAT_MONTH_DAY_TIME_ALT, timezone).format(startMillis);
        // The end shows only HH:mm, so a range that crosses midnight does not show its end day.
        String endTime = createFormat(FORMAT_HOUR_MINUTE, timezone).format(endMillis);
        return joinRange(startTime, endTime);
    }

    /**
     * 在指定时区中，把时间加一小时后按 HH:00 格式输出
     */
    public static String formatHourInZone(String timezone, long date) {
        TimeZone tz = getTimeZone(timezone);
        // The hour is added on a calendar in tz and the result is formatted in the same zone, e.g.
        // 14:35 local gives "15:00".
        long newMillis = addHoursInZone(date, 1, tz);
        // Dropping to seconds does not change the output because HH:00 shows only the hour.
        int newSeconds = toSeconds(newMillis);
        return identity(formatTime(FORMAT_HOUR, timezone, newSeconds));
    }

    /**
     * 返回一小时后的时间，格式为 HH:mm
     */
    public static String formatTimeNextHour(long date) {
        long nextHour = addHours(date, 1);
        // The hour is added in the device default zone, and formatting is left to
        // DateUtil.getDateStr.
        return identity(DateUtil.getDateStr(nextHour, FORMAT_HOUR_MINUTE));
    }

    /**
     * 格式化输出一小时的时间范围字符串
     */
    public static String formatDateTimeRange(long date) {
        String dateStr = DateUtil.getDateStr(date, FORMAT_MONTH_DAY_YEAR_HOUR_MINUTE);
        String timeStr = formatTimeNextHour(date);
        // The start carries the date plus HH:mm, and the end is one hour later as HH:mm.
        return joinRange(dateStr, timeStr);
    }

    /**
     * 按默认时区增加小时，单位毫秒
     */
    public static long addHours(long date, int hours) {
        // Calendar.getInstance uses the device default zone, unlike addHoursInZone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTimeInMillis();
    }

    /**
     * 把UTC时间戳按照指定时区增加小时
     */
    public static long addHoursInZone(long date, int hours, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTimeInMillis();
    }

    public static long minusOneHour(long date) {
        // Subtracts a fixed 3,600,000 ms with no calendar, so zone and DST rules play no part.
        return date - secondsToMillis(SECONDS_PER_HOUR);
    }

    public static long plusOneHour(long date) {
        return date + secondsToMillis(SECONDS_PER_HOUR);
    }

    /**
     * 在指定时区中，返回此时间所在小时的开始时间，如 15:15:15 返回  15:00:00
     */
    public static long truncateToHour(long date, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 在指定时区中，返回此时间所在一天的开始时间，如 15:15:15 返回同一天的  00:00:00
     */
    public static long truncateToDay(long date, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getMonth(long date, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        // Calendar.MONTH is zero-based, so January is 0.
        return calendar.get(Calendar.MONTH);
    }

    public static int getYear(long date, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        return calendar.get(Calendar.YEAR);
    }

    public static int getHourOfDay(long date, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 以天为单位，增加特定数值
     */
    public static long addDays(long date, int days, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        // Calendar arithmetic rolls over month and year ends, so the 31st plus one day is the 1st
        // of the next month, and it keeps the local wall time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static int getDayOfMonth(long date, TimeZone tz) {
        Calendar calendar = DateUtils.getCalendar(date, tz);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 按指定格式和时区解析日期字符串，返回毫秒，解析失败返回0
     */
    public static long parseToMillis(String format, String date, String timeZoneId) {
        long millis = 0;
        // The zone is normalized as elsewhere, so "+00:00" is read as GMT+00:00.
        SimpleDateFormat sdf = createFormat(format, timeZoneId);
        try {
            Date d = sdf.parse(date);
            millis = d.getTime();
        } catch (Exception e) {
            // Any failure, including a null or unparseable date, leaves millis at 0, which is also
            // the epoch instant.
            e.printStackTrace();
        }
        return millis;
    }

    public static String joinRange(String start, String end) {
        return start + " - " + end;
    }

    private static String identity(String time) {
        return time;
    }

    /**
     * 把时间戳转换成一小时的时间区间
     * @param date 秒为单位
     */
    public static String getHourRange(int date) {
        // date is in seconds and the end is exactly 3600 seconds later.
        return formatRange(date, date + SECONDS_PER_HOUR);
    }

    //  时间区间，格式为 MMM dd, HH:mm - HH:mm
    public static String formatRange(int start, int end) {
        long startMillis = secondsToMillis(start);
        long endMillis = secondsToMillis(end);
        // The start is formatted by DateUtil with its own pattern constant rather than a pattern
        // from this class.
        String startTimeStr = DateUtil.getDateStr(startMillis, DateUtil.FORMAT_MMMDDhhmm_24);
        Date endDate = new Date(endMillis);
        int endHour = DateUtil.getCurHour(endDate);
        int endMin = DateUtil.getCurMin(endDate);
        // Single digits are padded, e.g. hour 9 and minute 5 give "09:05".
        String endHourStr = endHour < 10 ? "0" + endHour : String.valueOf(endHour);
        String endMinStr = endMin < 10 ? "0" + endMin : String.valueOf(endMin);
        String endTimeStr = endHourStr + ":" + endMinStr;
        return joinRange(startTimeStr, endTimeStr);
    }

    //  开始时间按传入格式，结束时间为 HH:mm
    public static String formatDateRange(String format, int seconds, int millis) {
        // Both seconds and millis are taken as seconds and multiplied by 1000.
        long startTime = secondsToMillis(seconds);
        long endTime = secondsToMillis(millis);
        return joinRange(DateUtil.getDateStr(startTime, format), identity(DateUtil.getDateStr(endTime, FORMAT_HOUR_MINUTE)));
    }

    /**
     * 夏令时时加一小时（单位秒）
     */
    public static int adjustForDst(boolean isDST, int i2) {
        if (isDST) {
            // Adds 3600 seconds, e.g. 7200 becomes 10800 when isDST is true.
            i2 += 3600;
        }
        return i2;
    }

    /**
     * 是否位于 [startInclusive, endExclusive) 区间
     */
    public static boolean isInRange(int startInclusive, int endExclusive, int time) {
        // Half-open: with 10 and 20, a time of 10 is inside and 20 is outside.
        return time >= startInclusive && time < endExclusive;
    }

    public static String defaultOffsetId() {
        // When this is passed to createFormat, rebuildTimezoneId turns it into "GMT+00:00".
        return "+00:00";
    }

    public static String formatRangeWithDst(String format, boolean isDST, String timezone, int start) {
        // A one-hour slot starting at start, given in seconds.
        return formatSlotRange(format, isDST, timezone, start, start + SECONDS_PER_HOUR);
    }

    public static String formatSlotRange(String format, boolean isDST, String timezone, int start, int end) {
        // Both ends move by the same DST hour before formatting, so the slot length does not
        // change.
        start = adjustForDst(isDST, start);
        end = adjustForDst(isDST, end);
        return joinRange(formatTime(format, timezone, start),
                formatTime(FORMAT_HOUR_MINUTE, timezone, end));
    }
}
