/*
 * Reports only success, error code and message for an EMF message delete.
 */
package com.quatelin.request;

public interface OnEMFDeleteMsgCallback {
    void OnEMFDeleteMsg(boolean isSuccess, String errno, String errmsg);
}
