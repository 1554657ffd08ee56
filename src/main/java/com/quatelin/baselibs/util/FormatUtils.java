package com.quatelin.baselibs.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatUtils {

    /**
     * 金额显示: two decimals at most, trailing zeros dropped, e.g. 12.50 gives "12.5", 3.0 gives "3"
     */
    public static String formatCoinValue(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }
}
