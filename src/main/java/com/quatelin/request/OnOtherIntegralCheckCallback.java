package com.quatelin.request;

import com.quatelin.request.item.OtherIntegralCheckItem;

/**
 * Reports success, error code and message, and one OtherIntegralCheckItem from the integral check.
 */
public interface OnOtherIntegralCheckCallback {
    void OnOtherIntegralCheck(boolean isSuccess, String errno, String errmsg, OtherIntegralCheckItem item);
}
