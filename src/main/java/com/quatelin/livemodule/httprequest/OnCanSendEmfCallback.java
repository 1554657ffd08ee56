/*
 * Carries only a success flag, an error code and a message.
 */
package com.quatelin.livemodule.httprequest;

public interface OnCanSendEmfCallback {
    void onCanSendEmf(boolean isSuccess, int errCode, String errMsg);
}
