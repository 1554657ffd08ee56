package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

/**
 * Reports success, error code and message together with an array of LSCountryPhoneCodeItem
 * entries.
 */
public interface OnGetCountryPhoneCodeListCallback {
    void onGetCountryPhoneCodeList(boolean isSuccess, int errCode, String errMsg, LSCountryPhoneCodeItem[] countryPhoneCodeItems);
}
