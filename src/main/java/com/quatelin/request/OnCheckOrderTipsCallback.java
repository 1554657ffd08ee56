/*
 * Reports success, error code and message, and whether order tips apply.
 */
package com.quatelin.request;

public interface OnCheckOrderTipsCallback {
    void onCheckOrderTips(boolean isSuccess, String errno, String errmsg, boolean isTips);
}
