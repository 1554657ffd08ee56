package com.quatelin.request;

import com.quatelin.request.item.ValidSiteIdItem;

/**
 * Reports success, error code and message, and an array of ValidSiteIdItem entries.
 */
public interface OnGetValidSiteIdCallback {
    void OnGetValidSiteId(boolean isSuccess, String errno, String errmsg, ValidSiteIdItem[] validSites);
}
