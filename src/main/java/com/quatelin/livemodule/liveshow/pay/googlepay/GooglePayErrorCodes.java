/*
 * Local error codes for the Google payment flow, kept as static string fields: one textual timeout
 * code and numeric strings from 11001 to 11010.
 */
package com.quatelin.livemodule.liveshow.pay.googlepay;

/**
 * Google支付流程使用的本地错误码
 */
public class GooglePayErrorCodes {

    /**
     * This value is contained in the marker string checked in CreditsGooglePayHandler's
     * verification callback, so a verification error carrying it keeps the cached order.
     */
    public static String errorCodeTimeout = "LOCAL_ERROR_CODE_TIMEOUT";
    public static String errorCode11001 = "11001";

    public static String errorCode11002 = "11002";
    public static String errorCode11003 = "11003";
    public static String errorCode11004 = "11004";
    public static String errorCode11005 = "11005";
    public static String errorCode11006 = "11006";
    public static String errorCode11007 = "11007";
    public static String errorCode11008 = "11008";
    public static String errorCode11009 = "11009";
    public static String errorCode11010 = "11010";

}
