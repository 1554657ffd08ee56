package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ConfigItem;

/**
 * Passed to RequestJni.GetConfig; receives status, error code, message and the ConfigItem.
 */
public interface OnGetConfigCallback {
	void onGetConfig(boolean isSuccess, int errCode, String errMsg, ConfigItem configItem);
}
