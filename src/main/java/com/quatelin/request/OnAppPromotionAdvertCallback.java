/*
 * Reports success, error code and message, and a promotion advert URL string.
 */
package com.quatelin.request;

public interface OnAppPromotionAdvertCallback {
    void OnAppPromotionAdvert(boolean isSuccess, String errno, String errmsg, String advertUrl);
}
