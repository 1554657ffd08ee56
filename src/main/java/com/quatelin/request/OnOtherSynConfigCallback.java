package com.quatelin.request;

import com.quatelin.request.item.OtherSynConfigItem;

/**
 * Reports success, error code and message, and the OtherSynConfigItem.
 */
public interface OnOtherSynConfigCallback {
    void OnOtherSynConfig(boolean isSuccess, String errno, String errmsg, OtherSynConfigItem item);
}
