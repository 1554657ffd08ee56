/*
 * Ten public static product code strings, from "11001" to "11010"; they are not final, so any code
 * in the program can reassign them.
 */
package com.quatelin.dating.credit.googlepay;

public class CreditCodes {

    public static String productCode1 = "11001";
    public static String productCode2 = "11002";
    public static String productCode3 = "11003";
    public static String productCode4 = "11004";
    public static String productCode5 = "11005";
    public static String productCode6 = "11006";
    public static String productCode7 = "11007";
    public static String productCode8 = "11008";
    public static String productCode9 = "11009";
    public static String productCode10 = "11010";

}
