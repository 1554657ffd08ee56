/*
 * Reports success, error code and message, and the QNGooglePayOrderItem order info.
 */
package com.quatelin.request;

import com.quatelin.request.item.QNGooglePayOrderItem;

public interface OnGetAppPayCallback {
    void OnGetAppPay(boolean isSuccess, String errno, String errmsg, QNGooglePayOrderItem orderInfo);
}
