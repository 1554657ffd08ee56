/*
 * Passed to RequestJniAuthorization.GetCommonPhoneVerifyCode; receives the status and a token
 * string.
 */
package com.quatelin.livemodule.httprequest;

public interface OnGetCommonPhoneVerifyCodeCallback {
    void onGetCommonPhoneVerifyCode(boolean isSuccess, int errCode, String errMsg, String token);
}
