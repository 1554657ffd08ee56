/*
 * Receives the outcome of a coupon check, keyed by the request id that CheckCoupon returned.
 */
package com.quatelin.livemodule.livechathttprequest;

import com.quatelin.livemodule.livechathttprequest.item.Coupon;

public interface OnCheckCouponCallCallback {
    void OnCheckCoupon(long requestId, boolean isSuccess, String errno, String errmsg, Coupon coupon);
}
