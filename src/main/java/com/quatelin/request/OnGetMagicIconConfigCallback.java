package com.quatelin.request;

import com.quatelin.request.item.MagicIconConfig;

/**
 * Reports success, error code and message, and the MagicIconConfig returned by the request.
 */
public interface OnGetMagicIconConfigCallback {
    void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config);
}
