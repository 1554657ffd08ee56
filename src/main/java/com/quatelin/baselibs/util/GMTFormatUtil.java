/*
 * Converts between epoch values and display strings for a time zone given as offset text such as
 * "+08:00", and does calendar arithmetic in that zone. Two units are used: int seconds for stamps
 * and the ONE_* constants, and long milliseconds for Calendar and SimpleDateFormat;
 * getTimeStampInt and getTimeStampLong convert between them. A zone string goes through
 * getTimeZoneId and then into getTimeZoneSimpleDateFormat or getTimeZoneCalendar. A range string
 * is a start in the caller's pattern, then " - ", then an end in HH:mm. formatSummerTimeFromServer
 * gets daylight saving from a caller flag and shifts by one hour; the methods without a zone leave
 * formatting to DateUtil.
 */
package com.quatelin.baselibs.util;

import android.text.TextUtils;

import com.quatelin.livemodule.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GMTFormatUtil {

    /**
     * Prefix that getTimeZoneId adds to a bare offset.
     */
    public static final String GMT_NAME = "GMT";
    //时间戳转换（毫秒为单位）
    public static final String TIME_STAMP_NORMAL = "yyyy-MM-dd HH:mm:ss";
    /**
     * MMM prints an English month abbreviation in the formatters built here, because they all use
     * Locale.ENGLISH; "Feb 28, 2018 04:00" is an example.
     */
    public static final String TIME_STAMP_YYYYMMMddHHMM = "MMM dd, yyyy HH:mm";
    public static final String TIME_STAMP_YYYYMMMdd = "MMM dd, yyyy";
    public static final String TIME_STAMP_MMMddHHmm = "MMM dd, HH:mm";

    public static final String TIME_STAMP_MMMdd = "MMM dd";
    public static final String FORMAT_MMMDDhhmm_24 = "MMM dd, HH:mm";
    public static final String FORMAT_hhmm_24 = "HH:mm";
    /**
     * 00 is a literal here, so 04:37 is printed as 04:00.
     */
    public static final String TIME_STAMP_YYYYMMMddHH00 = "MMM dd, yyyy HH:00";

    /**
     * Uses literal zero fields, so formatting shows only the hour or the day.
     */
    public static final String TIME_STAMP_YYYYMMMddHH0000 = "yyyy-MM-dd HH:00:00";
    public static final String TIME_STAMP_YYYYMMMdd000000 = "yyyy-MM-dd 00:00:00";
    //只显示时 mm固定为00
    public static final String TIME_STAMP_HH00 = "HH:00";

    /**
     * Holds durations in seconds to match the int stamps: ONE_HOUR is 3600, ONE_DAY is 86400 and
     * SIX_HOUR is 21600.
     */
    public final static int ONE_MINUTE = 60;
    public final static int ONE_HOUR = 60 * ONE_MINUTE;
    public final static int ONE_DAY = 24 * ONE_HOUR;
    public final static int SIX_HOUR = 6 * ONE_HOUR;

    private GMTFormatUtil() {
    }

    /**
     * Returns its argument unchanged, so the end times wrapped with it come out exactly as
     * formatted.
     */
    private static String format24HourString(String time){
        return time;
    }
    /**
     * Tests a half-open range: with start 100 and end 200, a stamp of 199 gives true and 200 gives
     * false.
     */
    public static boolean isDaylightTime(int start, int end, int stamp) {
        return stamp >= start && stamp < end;
    }

    /**
     * Joins "Jan 01, 00:00" and "01:00" into "Jan 01, 00:00 - 01:00".
     */
    public static String joinCenterLineTime(String first, String second) {
        return first + " - " + second;
    }

    public static String getTimeZoneZero() {
        // Offset text for UTC; getTimeZoneId turns it into a GMT-prefixed ID.
        return "+00:00";
    }

    public static int isDaylightTime(boolean isDaylight, int stamp) {
        // Adds 3600 seconds when the flag is set, so 7200 becomes 10800; otherwise the stamp is
        // returned as it is.
        return isDaylight ? stamp + ONE_HOUR : stamp;
    }

    public static String formatLocalTime(int startStamp) {
        //计算出endStamp
        int endStamp = startStamp + ONE_HOUR;
        // Treats the slot as one hour long, with the end 3600 seconds after the start.
        return formatLocalTime(startStamp, endStamp);
    }

    public static int getTimeStampInt(long mills){
        // Uses integer division, which truncates: 1999 ms gives 1 s. The result is then cast to
        // int.
        return (int) (mills / (long)1000);
    }

    public static long getTimeStampLong(int stamp){
        // Widens to long before multiplying, so 2,000,000,000 s gives 2,000,000,000,000 ms without
        // int overflow.
        return (long) stamp * 1000;
    }

    public static TimeZone getTimeZone(String timeZone) {
        // Resolves offset text through getTimeZoneId: "+08:00" gives GMT+08:00, and null or empty
        // gives GMT.
        return TimeZone.getTimeZone(getTimeZoneId(timeZone));
    }

    public static int getYear(long stamp, TimeZone timeZone) {
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        // Reads the year from the zone's wall clock, so an instant near New Year can give
        // different years in different zones.
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取取整到小时的时间戳（分、秒清零）
     */
    public static long getCurTimeHourOnly(long stamp, TimeZone timeZone) {
        // Truncates on the given zone's wall clock. In a +05:30 zone, 10:37 local becomes 10:00
        // local, which is 04:30 UTC rather than a whole UTC hour.
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getHourAfterN(long stamp, int n,TimeZone timeZone){
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        // Adds n hours through Calendar; a negative n moves back.
        calendar.add(Calendar.HOUR_OF_DAY, n);
        return calendar.getTimeInMillis();
    }

    public static long getDayAfterN(long stamp, int n, TimeZone timeZone){
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        // Carries a day addition into the month and year, so Jan 31 plus 1 gives Feb 1. The time
        // of day in the zone is kept.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return calendar.getTimeInMillis();
    }


    public static long getDayStartTime(long stamp, TimeZone timeZone){
        // Returns midnight of the stamp's day in the given zone, as epoch milliseconds.
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getDayOfMonth(long stamp, TimeZone timeZone) {
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Adds the GMT prefix to an offset that lacks it, so "+08:00" becomes "GMT+08:00"; null or
     * empty becomes "GMT". An ID that Java cannot parse maps to GMT, so bad input ends up as UTC
     * without an error.
     */
    private static String getTimeZoneId(String timeZoneId) {

        if(!TextUtils.isEmpty(timeZoneId)){
            if (!timeZoneId.startsWith(GMT_NAME)){
                timeZoneId = GMT_NAME + timeZoneId;
            }
        }else{
            timeZoneId = GMT_NAME;
        }

        return TimeZone.getTimeZone(timeZoneId).getID();
    }

    private static SimpleDateFormat getTimeZoneSimpleDateFormat(String formatString, String timeZone){
        // Creates a new formatter on every call with the English locale and the resolved zone, so
        // no SimpleDateFormat instance is shared between callers or threads.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString,Locale.ENGLISH);
        sdf.setTimeZone(getTimeZone(timeZone));
        return sdf;
    }

    public static long parseTimeZoneTime(String pattern, String stampTime, String timeZone) {
        SimpleDateFormat sdf = getTimeZoneSimpleDateFormat(pattern, timeZone);
        // Returns 0 when parsing fails for any reason, null input included, and that 0 cannot be
        // told apart from the epoch.
        long milliseconds = 0L;
        try {
            milliseconds = sdf.parse(stampTime).getTime();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return milliseconds;
    }
    public static String formatTimeZoneTime(String pattern, String timeZone, int stamp) {
        SimpleDateFormat sdf = getTimeZoneSimpleDateFormat(pattern, timeZone);
        // Takes the stamp in seconds and converts it to milliseconds before formatting.
        return sdf.format(getTimeStampLong(stamp));
    }

    /**
     * 是否需要实施夏令时间
     * @param isDaylightTime        夏令时间标志位(冬、夏令时区分标志)
     * @param timeSeconds           需要显示的时间戳
     */
    public static String formatSummerTimeFromServer(String timeFormat, boolean isDaylightTime, String timeZone, int timeSeconds) {
        //开始时间就是服务器给的时间
        int startTime = timeSeconds;
        //结束时间，加一小时
        int endTime = timeSeconds + 3600;
        return formatSummerTimeFromServer(timeFormat,isDaylightTime,timeZone,startTime,endTime);
    }

    /**
     * 比如Feb 28,04:00 - 05:00
     * @param isDaylightTime        夏令时间标志位(冬、夏令时区分标志)
     * @param startTimeSeconds      需要显示的时间戳
     * @param endTimeSeconds        需要显示的时间戳
     */
    public static String formatSummerTimeFromServer(String timeFormat, boolean isDaylightTime, String timeZone, int startTimeSeconds, int endTimeSeconds) {
        // Shifts both ends by one hour only when the flag is set. With "+00:00", a start of 0, an
        // end of 3600 and TIME_STAMP_MMMddHHmm, false gives "Jan 01, 00:00 - 01:00" and true gives
        // "Jan 01, 01:00 - 02:00".
        startTimeSeconds = isDaylightTime(isDaylightTime, startTimeSeconds);
        endTimeSeconds = isDaylightTime(isDaylightTime, endTimeSeconds);
        //确定开始时间时间格式化
        String timeStart = formatTimeZoneTime(timeFormat, timeZone, startTimeSeconds);
        //确定结束时间时间格式化，结束时间，只取一小时，比如Feb 28,04:00 - 05:00，只获取05:00
        String timeEnd = formatTimeZoneTime(FORMAT_hhmm_24, timeZone, endTimeSeconds);
        return joinCenterLineTime(timeStart, timeEnd);
    }

    /**
     * Applies no daylight shift. With "+00:00", 0 and 3600 it gives "Jan 01, 00:00 - 01:00".
     */
    public static String formatTimeZoneTime(String timeZone, int startStamp, int endStamp) {

        //格式化时间 Feb 02, 11:00 - 12:00
        SimpleDateFormat sdfStart = getTimeZoneSimpleDateFormat(TIME_STAMP_MMMddHHmm, timeZone);
        String timeStart = sdfStart.format(getTimeStampLong(startStamp));
        SimpleDateFormat sdfEnd = getTimeZoneSimpleDateFormat(FORMAT_hhmm_24, timeZone);
        String timeEnd = sdfEnd.format(getTimeStampLong(endStamp));
        return joinCenterLineTime(timeStart, timeEnd);
    }

    /**
     * Adds one hour in the zone, truncates to seconds and formats with HH:00, so the minutes
     * always print as 00. With "+00:00", 3,600,000 ms gives "02:00".
     */
    public static String getEndTimeOfNext(String timeZone, long endStamp) {
        //写死+1逻辑
        int stamp = getTimeStampInt(getHourAfterN(endStamp, 1, getTimeZone(timeZone)));
        return format24HourString(formatTimeZoneTime(TIME_STAMP_HH00, timeZone, stamp));
    }

    /**
     * Adds the hour on a default-zone Calendar and formats through DateUtil with HH:mm, so the
     * minutes are kept.
     */
    public static String getEndTimeOfNext(long endStamp) {
        //写死+1逻辑
        long tillStamp = getHourAfterN(endStamp, 1);
        return format24HourString(DateUtil.getDateStr(tillStamp, FORMAT_hhmm_24));
    }

    public static long getHourAfterN(long stamp, int count){
        // Uses the device's default time zone, unlike the getHourAfterN overload that takes a
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp);
        calendar.add(Calendar.HOUR_OF_DAY, count);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats the instant as wall-clock text in the given zone, then parses that text as UTC. With
     * "+08:00", 0 ms gives "1970-01-01 08:00:00", which parses to 28,800,000; sub-second parts are
     * lost.
     */
    public static long getTimeZoneTimes(long curTime, String timeZone){
        int stamp = getTimeStampInt(curTime);
        String day = formatTimeZoneTime(TIME_STAMP_NORMAL, timeZone, stamp);
        return parseTimeZoneTime(TIME_STAMP_NORMAL, day, getTimeZoneZero());
    }

    public static long getDaylightTime(long startTime){
        // Adds 3,600,000 ms.
        return startTime + getTimeStampLong(ONE_HOUR);
    }

    public static long getDaylightTimeDecrease(long startTime){
        // Subtracts 3,600,000 ms.
        return startTime - getTimeStampLong(ONE_HOUR);
    }

    /**
     * Formats the start with DateUtil and puts the end one hour later through
     * getEndTimeOfNext(long).
     */
    public static String getLocalStartAndEndTime(long milliseconds){
        // 格式：Jul 08, 2018 03:00
        String begin = DateUtil.getDateStr(milliseconds, TIME_STAMP_YYYYMMMddHHMM);
        // 格式：04:00
        String end = getEndTimeOfNext(milliseconds);
        return GMTFormatUtil.joinCenterLineTime(begin, end);
    }

    public static String getLocalStartAndEndTime(String timeFormat, int startStamp, int endStamp){
        // Takes stamps in seconds; the start uses the caller's pattern and the end always uses
        // HH:mm.
        String startTime = DateUtil.getDateStr(getTimeStampLong(startStamp), timeFormat);
        //再做本地时间
        String endTime = DateUtil.getDateStr(getTimeStampLong(endStamp), FORMAT_hhmm_24);
        endTime = format24HourString(endTime);
        //组装结果返回
        return joinCenterLineTime(startTime, endTime);
    }
    public static int getHour(long stamp, TimeZone timeZone) {
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        // Returns the hour of the day, 0 to 23, on the zone's wall clock.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Fixes the instant and the zone, so the fields read afterwards are wall-clock values in that
     * zone.
     */
    private static Calendar getTimeZoneCalendar(long stamp, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(stamp);
        return calendar;
    }

    public static int getMonth(long stamp, TimeZone timeZone) {
        Calendar calendar = getTimeZoneCalendar(stamp, timeZone);
        // Calendar.MONTH counts from zero: January gives 0 and December gives 11.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Builds "day - HH:mm" by hand; the day text and the end hour and minute all come from
     * DateUtil.
     */
    public static String formatLocalTime(int startStamp, int endStamp) {
        StringBuilder builder = new StringBuilder();
        String day = DateUtil.getDateStr(getTimeStampLong(startStamp), DateUtil.FORMAT_MMMDDhhmm_24);
        Date date = new Date(getTimeStampLong(endStamp));
        int hour = DateUtil.getCurHour(date);
        int minute = DateUtil.getCurMin(date);
        builder.append(day);
        builder.append(" - ");
        // Pads single digits with a zero, so hour 5 and minute 3 give "05:03".
        builder.append(hour <10 ? "0"+hour:hour);
        builder.append(":");
        builder.append(minute <10 ? "0"+minute:minute);
        return builder.toString();
    }
}
