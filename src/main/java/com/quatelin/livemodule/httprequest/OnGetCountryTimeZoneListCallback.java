package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;

/**
 * Reports success, error code and message together with an LSCountryTimeZoneItem array.
 */
public interface OnGetCountryTimeZoneListCallback {
    void onGetCountryTimeZoneList(boolean isSuccess, int errCode, String errMsg, LSCountryTimeZoneItem[] list);
}
