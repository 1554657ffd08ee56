package com.quatelin.livemodule.httprequest;

/**
 * Gives status, error code and message plus two doubles, creditPrice and stampPrice.
 */
public interface OnGetSendMailPriceCallback {
    void onGetSendMailPrice(boolean isSuccess, int errCode, String errMsg, double creditPrice, double stampPrice);
}
