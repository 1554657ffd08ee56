/*
 * Reports a coupon check with its request id, success, error code and message, and the Coupon.
 */
package com.quatelin.request;

import com.quatelin.request.item.Coupon;

public interface OnCheckCouponCallCallback {
    void OnCheckCoupon(long requestId, boolean isSuccess, String errno, String errmsg, Coupon coupon);
}
