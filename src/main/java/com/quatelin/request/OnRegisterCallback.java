package com.quatelin.request;

import com.quatelin.request.item.RegisterItem;

/**
 * Reports a registration's success, error code and message, and the RegisterItem.
 */
public interface OnRegisterCallback {
    void OnRegister(boolean isSuccess, String errno, String errmsg, RegisterItem item);
}
