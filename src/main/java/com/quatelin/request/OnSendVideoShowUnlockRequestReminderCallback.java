package com.quatelin.request;

/**
 * Reports success, error code and message, and an int remaining time value.
 */
public interface OnSendVideoShowUnlockRequestReminderCallback {
    void onSendVideoShowUnlockRequestReminder(boolean isSuccess, String errno, String errmsg, int remainTime);
}
