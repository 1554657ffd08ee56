/*
 * Pins DateUtils' text for second-based timestamps: month-day-time ranges, zone-shifted times,
 * DST-shifted slots and a half-open range check. setUp saves the JVM default zone and forces GMT
 * so results do not depend on the machine, and tearDown restores it so later tests see the
 * original zone.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class DateUtilsTest {

    // 2024-01-05 09:05:00 GMT
    private static final int JAN_5_0905 = 1704445500;

    private TimeZone savedDefault;

    @Before
    public void setUp() {
        savedDefault = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedDefault);
    }

    @Test
    public void rangesInDeviceZonePadTheEndTime() {
        // With only a start, the range ends one hour later: 09:05 to 10:05.
        assertEquals("Jan 05, 09:05 - 10:05", DateUtils.getHourRange(JAN_5_0905));
        assertEquals("Jan 05, 09:05 - 09:07", DateUtils.formatRange(JAN_5_0905, JAN_5_0905 + 120));
        // The pattern formats only the start; the end is still printed as hour and minute.
        assertEquals("2024-01-05 - 10:05", DateUtils.formatDateRange("yyyy-MM-dd", JAN_5_0905, JAN_5_0905 + 3600));
        // This one takes milliseconds; the 1000L literal makes the product a long, as 1704445500 ×
        // 1000 overflows int.
        assertEquals("Jan 05, 2024 09:05 - 10:05", DateUtils.formatDateTimeRange(JAN_5_0905 * 1000L));
    }

    @Test
    public void zoneFormattingShiftsByTheOffset() {
        // +08:00 moves 09:05 GMT to 17:05, and a null zone falls back to the default, here GMT.
        assertEquals("Jan 05, 17:05", DateUtils.formatTime(DateUtils.FORMAT_MONTH_DAY_HOUR_MINUTE, "+08:00", JAN_5_0905));
        assertEquals("Jan 05, 09:05", DateUtils.formatTime(DateUtils.FORMAT_MONTH_DAY_HOUR_MINUTE, null, JAN_5_0905));
        assertEquals("Jan 05, 17:05 - 18:05", DateUtils.formatMonthDayTimeRange("+08:00", JAN_5_0905, JAN_5_0905 + 3600));
        // DST moves both ends of the slot one hour later
        assertEquals("Jan 05, 10:05 - 11:05", DateUtils.formatRangeWithDst(DateUtils.FORMAT_MONTH_DAY_HOUR_MINUTE, true, "+00:00", JAN_5_0905));
        assertEquals("Jan 05, 09:05 - 10:05", DateUtils.formatRangeWithDst(DateUtils.FORMAT_MONTH_DAY_HOUR_MINUTE, false, "+00:00", JAN_5_0905));
    }

    @Test
    public void rangeIsHalfOpen() {
        // The start counts as inside and the end does not: 10 and 19 pass, 20 and 9 fail.
        assertTrue(DateUtils.isInRange(10, 20, 10));
        assertTrue(DateUtils.isInRange(10, 20, 19));
        assertFalse(DateUtils.isInRange(10, 20, 20));
        assertFalse(DateUtils.isInRange(10, 20, 9));
    }
}
