package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;

/**
 * Reports success, error code and message together with a PostStampsPriceItem array.
 */
public interface OnGetPostStampsPriceListCallback {
    void onGetPostStampsPriceList(boolean isSuccess, int errCode, String errMsg, PostStampsPriceItem[] itemList);
}
