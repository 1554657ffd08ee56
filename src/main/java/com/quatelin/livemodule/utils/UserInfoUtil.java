/*
 * Joins a first and last name for display, skipping any part that is null or empty.
 */
package com.quatelin.livemodule.utils;

import android.text.TextUtils;

public class UserInfoUtil {

    /**
     * 名和姓以空格连接，缺一则只取另一个
     */
    public static String getUserFullName(String firstName, String lastName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            sb.append(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            // A space is added only after a first name, so ("", "B") gives "B" and two empty parts
            // give "".
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(lastName);
        }
        return sb.toString();
    }
}
