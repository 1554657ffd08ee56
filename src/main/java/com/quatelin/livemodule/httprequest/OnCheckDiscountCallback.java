/*
 * Passed to RequestJniPackage.CheckDiscount; receives the status and an LSCheckoutDiscountItem.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCheckoutDiscountItem;

public interface OnCheckDiscountCallback {
    void onCheckDiscount(boolean isSuccess, int errCode, String errMsg, LSCheckoutDiscountItem discountItem);
}
