/*
 * Compares two millisecond times against a one-day span of 86,400,000 ms.
 */
package com.quatelin.baselibs.appsflyer;

public class AppsFlyerTimeStampUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * 两个毫秒时间是否相隔超过一天
     */
    public static boolean isOverOneDay(long lastTimeStamp, long curTimeStamp) {
        // The test is strictly greater, so times exactly one day apart, or a current time earlier
        // than the last, give false.
        return curTimeStamp - lastTimeStamp > ONE_DAY;
    }
}
