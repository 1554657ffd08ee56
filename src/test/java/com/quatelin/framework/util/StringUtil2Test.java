/*
 * Pins StringUtil2's time formats with edge values. formatTime takes milliseconds and drops the
 * leftover part, so 65999 ms gives 01:05. It adds an unpadded hour field only past an hour, so
 * 3661000 ms gives 1:01:01. formatDuration takes seconds. Both give zero for negative input, and
 * isToday compares calendar days.
 */
package com.quatelin.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtil2Test {

    @Test
    public void playTimeIsMinutesSecondsWithHoursWhenNeeded() {
        assertEquals("00:00", StringUtil2.formatTime(0));
        assertEquals("01:05", StringUtil2.formatTime(65999));
        assertEquals("1:01:01", StringUtil2.formatTime(3661000));
        assertEquals("00:00", StringUtil2.formatTime(-5));
    }

    @Test
    public void voiceDurationIsMinutesAndPaddedSeconds() {
        assertEquals("0:05", StringUtil2.formatDuration(5));
        assertEquals("1:00", StringUtil2.formatDuration(60));
        assertEquals("0:00", StringUtil2.formatDuration(-1));
    }

    @Test
    public void todayMeansTheSameCalendarDay() {
        assertTrue(StringUtil2.isToday(System.currentTimeMillis()));
        assertFalse(StringUtil2.isToday(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
        // Epoch time 0 is never today.
        assertFalse(StringUtil2.isToday(0));
    }
}
