/*
 * Shortens display strings to a character limit and adds a trailing ellipsis.
 */
package com.quatelin.livemodule.utils;

import android.text.TextUtils;

public class StringUtil {

    private static final int NAME_MAX_LENGTH = 10;

    /**
     * 名字超过10个字符时截取前9个加省略号
     */
    public static String truncateName(String name) {
        return truncateSpecifiedLenString(name, NAME_MAX_LENGTH);
    }

    /**
     * 超过maxLength时截取前maxLength-1个字符并加"..."
     */
    public static String truncateSpecifiedLenString(String str, int maxLength) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() > maxLength) {
            // The result is maxLength + 2 chars long; for example, "abcdefghijk" (11 chars) with a
            // limit of 10 becomes "abcdefghi...". maxLength must be at least 1 here.
            return str.substring(0, maxLength - 1) + "...";
        }
        return str;
    }
}
