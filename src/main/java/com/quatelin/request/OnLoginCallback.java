package com.quatelin.request;

import com.quatelin.request.item.LoginItem;

/**
 * Reports a login's success, error code and message, and the LoginItem.
 */
public interface OnLoginCallback {
    void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item);
}
