/*
 * Builds an HTTP Basic authorization header from fixed demo credentials, either as a key and value
 * or as a one-entry map to add to a request.
 */
package com.quatelin.baselibs.util;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * The demo server wants an HTTP basic authorization header.
 */
public class Authorization5179Util {

    private static final String HEADER_KEY = "Authorization";
    private static final String DEMO_USER = "demo";
    private static final String DEMO_PASSWORD = "5179";

    public static String getDemoAuthorizationHeaderKey() {
        return HEADER_KEY;
    }

    public static String getDemoAuthorizationHeaderValue() {
        String auth = DEMO_USER + ":" + DEMO_PASSWORD;
        // Joins user and password with a colon and Base64-encodes the result; NO_WRAP keeps a line
        // break out of the header value.
        return "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
    }

    public static Map<String, String> getDemoAuthorizationHeaderMap() {
        Map<String, String> map = new HashMap<>();
        map.put(getDemoAuthorizationHeaderKey(), getDemoAuthorizationHeaderValue());
        return map;
    }
}
