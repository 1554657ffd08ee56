/*
 * Reports success, error code and message, plus the email and phone strings.
 */
package com.quatelin.request;

public interface OnFindPWCheckCallback {
    void OnFindPWCheck(boolean isSuccess, String errno, String errmsg, String email, String phone);
}
