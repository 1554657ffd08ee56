/*
 * Lets the app supply how the device id is created, delivered through a callback, and a local MAC
 * string.
 */
package com.quatelin.baselibs.deviceid;

/**
 * 设备id的生成方式, 由app提供
 */
public interface IDeviceIdCompat {
    void createUniqueDeviceId(IOnGetDeviceCallback deviceCallback);

    String getLoaclMac();
}
