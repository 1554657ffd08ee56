/*
 * Valid-site lookup outcome: the sites found, none found, or a failure with errno and errmsg.
 */
package com.quatelin.baselibs.interfaces;

import com.quatelin.baselibs.bean.ValidSiteIdItem;

import java.util.ArrayList;

public interface OnGetValidSiteResultListener {
    void onSuccess(ArrayList<ValidSiteIdItem> validSites);

    void onNoValidSite();

    void onFailed(String errno, String errmsg);
}
