/*
 * Passed to RequestJniPackage.GetAccountBalance; receives the status and an LSLeftCreditItem.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;

public interface OnGetAccountBalanceCallback {
    void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item);
}
