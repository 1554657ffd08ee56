package com.quatelin.request;

import com.quatelin.request.item.OtherEmotionConfigItem;

/**
 * Reports success, error code and message, and the emotion configuration as an
 * OtherEmotionConfigItem.
 */
public interface OnOtherEmotionConfigCallback {
    void OnOtherEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem item);
}
