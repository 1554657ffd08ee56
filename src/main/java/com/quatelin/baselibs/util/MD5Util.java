package com.quatelin.baselibs.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the UTF-8 bytes of the text with MD5 and returns the 16-byte digest as 32 lower-case hex
 * digits; null input or a missing MD5 provider gives "".
 */
public class MD5Util {

    /**
     * lower-case hex MD5 of the text, "" for null
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a signed byte into 0 to 255, and %02x pads it to two digits, so
                // 10 becomes "0a" and every byte takes two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
