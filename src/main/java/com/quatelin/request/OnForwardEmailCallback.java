/*
 * Reports an email forward's success, error code and message, and a data string.
 */
package com.quatelin.request;

public interface OnForwardEmailCallback {
    void OnForwardEmail(boolean isSuccess, String errno, String errmsg, String data);
}
