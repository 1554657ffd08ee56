/*
 * Receives the device id produced through IDeviceIdCompat.createUniqueDeviceId.
 */
package com.quatelin.baselibs.deviceid;

public interface IOnGetDeviceCallback {
    void onGetDeviceId(String deviceId);
}
