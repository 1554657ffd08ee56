/*
 * Keeps one String in a static field shared across the process; the private constructor prevents
 * instances.
 */
package com.quatelin.dating.livechat.normalexp.change;

public class StoredValueHolder {
    private static String storedValue;

    private StoredValueHolder() {

    }

    public static String getStoredValue() {
        return storedValue;
    }

    public static void setStoredValue(String value) {
        storedValue = value;
    }
}
