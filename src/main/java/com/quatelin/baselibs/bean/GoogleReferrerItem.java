/*
 * Serializable result of an install referrer lookup: a success flag and the referrer text, which
 * starts as "" rather than null.
 */
package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * Google install referrer
 */
public class GoogleReferrerItem implements Serializable {
    public boolean isSuccess;
    public String utm_reference = "";

    @Override
    public String toString() {
        return "GoogleReferrerItem{isSuccess=" + isSuccess + ", utm_reference='" + utm_reference + "'}";
    }
}
