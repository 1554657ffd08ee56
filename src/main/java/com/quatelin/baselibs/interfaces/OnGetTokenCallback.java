/*
 * Single callback delivering a token together with its manId.
 */
package com.quatelin.baselibs.interfaces;

public interface OnGetTokenCallback {
    void onGetToken(String token, String manId);
}
