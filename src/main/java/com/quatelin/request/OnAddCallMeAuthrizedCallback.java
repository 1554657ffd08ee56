/*
 * Reports success, error code and message, plus a reason string for CallMe authorization.
 */
package com.quatelin.request;

public interface OnAddCallMeAuthrizedCallback {
    void onAddCallMeAuthrized(boolean isSuccess, String errno, String errmsg, String reason);
}
