/*
 * Reports status, error code and message, then a totalCount placed before the
 * LSCallMeAuthorizationItem array.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;

public interface OnGetCallMeAuthorizationListCallback {
    void onGetCallMeAuthorizationList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSCallMeAuthorizationItem[] items);
}
