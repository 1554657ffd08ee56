/*
 * Reports success, error code and message, and an array of AdBannerAdvertItem banners.
 */
package com.quatelin.request;

import com.quatelin.request.item.AdBannerAdvertItem;

public interface OnGetCDBannerAdvertCallback {
    void onGetCDBannerAdvert(boolean isSuccess, String errno, String errmsg, AdBannerAdvertItem[] items);
}
