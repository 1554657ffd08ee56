/*
 * Serializable pair of a site id and whether that site is live.
 */
package com.quatelin.baselibs.bean;

import java.io.Serializable;

public class ValidSiteIdItem implements Serializable {
    public int siteId;
    public boolean isLive;

    public ValidSiteIdItem(int siteId, boolean isLive) {
        this.siteId = siteId;
        this.isLive = isLive;
    }
}
