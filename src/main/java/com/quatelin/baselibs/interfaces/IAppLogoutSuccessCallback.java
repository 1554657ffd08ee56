/*
 * Single-method callback invoked once logout has succeeded.
 */
package com.quatelin.baselibs.interfaces;

public interface IAppLogoutSuccessCallback {
    void onAppLogoutSuccess();
}
