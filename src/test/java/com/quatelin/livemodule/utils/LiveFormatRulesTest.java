/*
 * Plain JUnit checks of three formatting helpers: coin values with two fixed decimals or with
 * trailing zeros dropped, name truncation with an ellipsis, and date strings and parsing under the
 * GMT default time zone.
 */
package com.quatelin.livemodule.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class LiveFormatRulesTest {

    @Test
    public void coinValuesKeepTwoDecimalsOrDropTrailingZeros() {
        assertEquals("12.50", ApplicationSettingUtil.formatCoinValue(12.5));
        assertEquals("12.5", ApplicationSettingUtil.formatCoinValueNoZero(12.5));
        assertEquals("3", ApplicationSettingUtil.formatCoinValueNoZero(3.0));
        // One third is rounded to two decimals, giving 0.33, before trailing zeros would be
        // dropped.
        assertEquals("0.33", ApplicationSettingUtil.formatCoinValueNoZero(1.0 / 3));
        assertEquals("0", ApplicationSettingUtil.formatCoinValueNoZero(0));
    }

    @Test
    public void namesLongerThanTenCharsAreCut() {
        assertEquals("Anastasiya", StringUtil.truncateName("Anastasiya"));
        // Past the limit, one character fewer than the limit is kept before the ellipsis: limit 10
        // keeps 9 of these 11 characters, and limit 5 keeps 4 of Annabella; exactly ten characters
        // pass unchanged.
        assertEquals("Anastasia...", StringUtil.truncateName("Anastasiaaa"));
        assertEquals("", StringUtil.truncateName(null));
        assertEquals("Anna...", StringUtil.truncateSpecifiedLenString("Annabella", 5));
    }

    @Test
    public void dateStringsShowTheYearOnlyOutsideTheCurrentYear() {
        TimeZone saved = TimeZone.getDefault();
        // The expected strings assume GMT, so the default zone is set to it here and restored in
        // finally, leaving other tests with their original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            Calendar thisYear = Calendar.getInstance();
            // Any date in the current year should print as month and day only.
            thisYear.set(thisYear.get(Calendar.YEAR), Calendar.MARCH, 7, 12, 0, 0);
            assertEquals("Mar 07", DateUtil.getCurYearDateString(thisYear.getTimeInMillis()));
            // 2001-09-09 01:46:40 GMT
            assertEquals("Sep 09, 2001", DateUtil.getCurYearDateString(1000000000000L));
            assertEquals("Sep 09, 2001", DateUtil.getYearDateString(1000000000000L));
            assertEquals(1000000000000L, DateUtil.parseDateStr("2001-09-09 01:46:40", "yyyy-MM-dd HH:mm:ss"));
            // Unparseable input yields 0 rather than throwing.
            assertEquals(0L, DateUtil.parseDateStr("not a date", "yyyy-MM-dd HH:mm:ss"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
