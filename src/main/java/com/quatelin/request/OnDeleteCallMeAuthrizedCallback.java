/*
 * Reports only success, error code and message for a CallMe authorization delete.
 */
package com.quatelin.request;

public interface OnDeleteCallMeAuthrizedCallback {
    void onDeleteCallMeAuthrized(boolean isSuccess, String errno, String errmsg);
}
