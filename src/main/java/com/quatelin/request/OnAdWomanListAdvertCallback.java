/*
 * Reports a request's success, error code and message, and the AdWomanListAdvert.
 */
package com.quatelin.request;

import com.quatelin.request.item.AdWomanListAdvert;

public interface OnAdWomanListAdvertCallback {
    void OnAdWomanListAdvert(boolean isSuccess, String errno, String errmsg, AdWomanListAdvert adWomanListAdvert);
}
