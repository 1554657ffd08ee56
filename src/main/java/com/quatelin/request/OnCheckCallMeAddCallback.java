/*
 * Reports a CallMe add check's success, error code and message, and an order id.
 */
package com.quatelin.request;

public interface OnCheckCallMeAddCallback {
    void onCheckCallMeAdd(boolean isSuccess, String errno, String errmsg, String orderId);
}
