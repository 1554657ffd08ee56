/*
 * Formats coin amounts as two-decimal text, with a variant that strips trailing zeros from that
 * already rounded text.
 */
package com.quatelin.livemodule.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 信用点显示格式
 */
public class ApplicationSettingUtil {

    /**
     * 保留两位小数，如 12.5 -> "12.50"
     */
    public static String formatCoinValue(double value) {
        // Locale.ENGLISH forces a dot as the decimal separator, which the BigDecimal parsing in
        // formatCoinValueNoZero relies on.
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /**
     * 保留两位小数并去掉末尾的0，如 12.50 -> "12.5"，3.00 -> "3"
     */
    public static String formatCoinValueNoZero(double value) {
        // Rounding happens before stripping, so 12.499 becomes "12.50" and then "12.5";
        // toPlainString keeps 100 as "100" rather than "1E+2".
        BigDecimal decimal = new BigDecimal(formatCoinValue(value)).stripTrailingZeros();
        return decimal.toPlainString();
    }
}
