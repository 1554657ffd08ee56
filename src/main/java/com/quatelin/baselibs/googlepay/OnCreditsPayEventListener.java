/*
 * Reports one payment result, with an error code and message and whether the error arose locally.
 */
package com.quatelin.baselibs.googlepay;

/**
 * 买点结果回调
 */
public interface OnCreditsPayEventListener {
    void onPayResultCallback(boolean isSuccess, String errno, String errmsg, boolean isLocalError);
}
