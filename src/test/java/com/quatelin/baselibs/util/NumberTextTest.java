/*
 * Pins how credit and price numbers become display text without scientific notation or trailing
 * zeros.
 */
package com.quatelin.baselibs.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Credit and price amounts shown to the user.
 */
public class NumberTextTest {

    @Test
    public void doubleNoScientificNotationPrintsPlainDecimals() {
        // Double.toString would give 1.0E7 here; the expected text is plain digits without a
        // trailing .0.
        assertEquals("10000000", StringUtil.doubleNoScientificNotation(1.0E7));
        assertEquals("12.5", StringUtil.doubleNoScientificNotation(12.50));
        assertEquals("0.0001", StringUtil.doubleNoScientificNotation(1.0E-4));
        assertEquals("0", StringUtil.doubleNoScientificNotation(0.0));
    }

    @Test
    public void formatCoinValueRoundsToTwoDecimals() {
        // A whole value loses its decimals: 3.0 becomes 3.
        assertEquals("3", FormatUtils.formatCoinValue(3.0));
        assertEquals("2.35", FormatUtils.formatCoinValue(2.345));
        assertEquals("19.9", FormatUtils.formatCoinValue(9.95 * 2));
    }
}
