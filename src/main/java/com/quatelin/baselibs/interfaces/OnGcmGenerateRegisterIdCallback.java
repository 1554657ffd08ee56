/*
 * Single callback handing back a generated registration id string.
 */
package com.quatelin.baselibs.interfaces;

public interface OnGcmGenerateRegisterIdCallback {
    void onGcmGenerateRegisterId(String regId);
}
