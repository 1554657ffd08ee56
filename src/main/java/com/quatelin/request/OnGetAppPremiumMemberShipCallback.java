/*
 * Reports the premium membership request's success, error code and message, and a
 * ProductListInfoItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.ProductListInfoItem;

public interface OnGetAppPremiumMemberShipCallback {
    void OnGetAppPremiumMemberShip(boolean isSuccess, String errno, String errmsg, ProductListInfoItem item);
}
