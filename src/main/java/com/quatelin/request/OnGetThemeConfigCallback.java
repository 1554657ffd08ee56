package com.quatelin.request;

import com.quatelin.request.item.ThemeConfig;

/**
 * Reports success, error code and message, and the ThemeConfig.
 */
public interface OnGetThemeConfigCallback {
    void OnGetThemeConfig(boolean isSuccess, String errno, String errmsg, ThemeConfig config);
}
