/*
 * Single-method listener giving a success flag, error code, message and one
 * LSCallMeAuthorizationDetailItem.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;

public interface OnGetCallMeAuthorizationDetailCallback {
    void onGetCallMeAuthorizationDetail(boolean isSuccess, int errCode, String errMsg, LSCallMeAuthorizationDetailItem detailItem);
}
