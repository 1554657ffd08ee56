/*
 * Reports success, error code and message, and the int cart gift type count.
 */
package com.quatelin.request;

public interface OnGetCartGiftTypeNumCallback {
    void onGetCartGiftTypeNum(boolean isSuccess, String errno, String errmsg, int count);
}
