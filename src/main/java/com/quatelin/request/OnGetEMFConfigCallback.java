package com.quatelin.request;

import com.quatelin.request.item.EMFConfigItem;

/**
 * 获取写信配置(信纸、快捷回复、付费方式)回调
 */
public interface OnGetEMFConfigCallback {
    /**
     * @param freeCreditPopupFlag 是否为可弹出免费信用点提示的新用户
     */
    void OnGetEMFConfig(boolean isSuccess, String errno, String errmsg, EMFConfigItem item, boolean freeCreditPopupFlag);
}
