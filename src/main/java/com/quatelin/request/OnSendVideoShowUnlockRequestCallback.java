package com.quatelin.request;

import com.quatelin.request.item.VSSendUnlockRequestItem;

/**
 * Reports success, error code and message, and the VSSendUnlockRequestItem for the unlock request
 * sent.
 */
public interface OnSendVideoShowUnlockRequestCallback {
    void onSendVideoShowUnlockRequest(boolean isSuccess, String errno, String errmsg, VSSendUnlockRequestItem item);
}
