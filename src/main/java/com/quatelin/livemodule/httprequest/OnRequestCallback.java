package com.quatelin.livemodule.httprequest;

/**
 * Status-only listener passed to requests such as DoLogin, ServerSpeed, AddCartGift and
 * AddOrCancelFavorite.
 */
public interface OnRequestCallback {
    void onRequest(boolean isSuccess, int errCode, String errMsg);
}
