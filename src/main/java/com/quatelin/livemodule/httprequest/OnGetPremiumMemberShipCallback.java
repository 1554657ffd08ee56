package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

/**
 * Its method name starts upper-case; it gives status, error code, message and an
 * LSProductListInfoItem.
 */
public interface OnGetPremiumMemberShipCallback {
    void OnGetPremiumMemberShip(boolean isSuccess, int errCode, String errMsg, LSProductListInfoItem item);
}
