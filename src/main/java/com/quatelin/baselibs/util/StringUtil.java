package com.quatelin.baselibs.util;

import java.math.BigDecimal;

public class StringUtil {

    /**
     * plain decimal text of a number (no exponent, no trailing zeros), e.g. 1.0E7 gives "10000000"
     */
    public static String doubleNoScientificNotation(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }
}
