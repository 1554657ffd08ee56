package com.quatelin.request;

/**
 * Reports success, error code and message, plus a reason string for CallMe authorization.
 */
public interface OnModifyCallMeAuthrizedCallback {
    void onModifyCallMeAuthrized(boolean isSuccess, String errno, String errmsg, String reason);
}
