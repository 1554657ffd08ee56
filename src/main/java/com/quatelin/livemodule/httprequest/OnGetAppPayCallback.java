/*
 * Its method name starts upper-case; it gives status, code, message, an errno string and an order
 * item.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;

public interface OnGetAppPayCallback {
    void OnGetAppPay(boolean isSuccess, int errCode, String errMsg, String errno, GooglePayOrderItem orderItem);
}
