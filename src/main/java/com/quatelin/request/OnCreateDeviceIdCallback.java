/*
 * Reports success, error code and message, and the created device id.
 */
package com.quatelin.request;

public interface OnCreateDeviceIdCallback {
    void OnCreateDeviceId(boolean isSuccess, String errno, String errmsg, String deviceId);
}
