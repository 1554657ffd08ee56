package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;

/**
 * Reports success, error code and message together with an LSPremiumVideoTypeItem array.
 */
public interface OnGetPremiumVideoTypeListCallback {
    void onGetPremiumVideoTypeList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoTypeItem[] list);
}
