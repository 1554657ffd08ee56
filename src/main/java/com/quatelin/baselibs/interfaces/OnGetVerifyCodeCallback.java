/*
 * Single callback delivering a verify-code outcome, its error fields and the raw bytes.
 */
package com.quatelin.baselibs.interfaces;

public interface OnGetVerifyCodeCallback {
    void onGetVerifyCode(boolean isSuccess, String errno, String errmsg, byte[] data);
}
