package com.quatelin.request;

import com.quatelin.request.item.VoucherItem;

/**
 * Reports success, error code and message, and an array of VoucherItem entries.
 */
public interface OnGetVoucherListCallback {
    void OnGetVoucherList(boolean isSuccess, String errno, String errmsg, VoucherItem[] list);
}
