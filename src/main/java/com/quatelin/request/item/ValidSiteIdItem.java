/*
 * Pairs an int site id with an isLive flag and is Serializable with a fixed version id.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class ValidSiteIdItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int siteId;
	public boolean isLive;

	public ValidSiteIdItem() {
	}

	public ValidSiteIdItem(int siteId, boolean isLive) {
		this.siteId = siteId;
		this.isLive = isLive;
	}
}
