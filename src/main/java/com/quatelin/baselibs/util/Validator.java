/*
 * Checks the shape of an email address: allowed local characters, @, dotted domain labels, and a
 * last label of at least two letters. Null or empty text fails.
 */
package com.quatelin.baselibs.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL_PATTERN.matcher(text).matches();
    }
}
