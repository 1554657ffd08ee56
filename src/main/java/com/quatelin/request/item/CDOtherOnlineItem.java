/*
 * Holds one online lady entry with two photo URLs and cam and online flags.
 */
package com.quatelin.request.item;

public class CDOtherOnlineItem {
	public String womanId;
	public String photoURL;
	public String c_PhotoURL;
	public boolean isCam;
	public boolean isOnline;
	/**
	 * Not set by either constructor, so it stays false until the app sets it.
	 */
	public boolean isMoreItem;		// set by the app

	public CDOtherOnlineItem() {
	}

	public CDOtherOnlineItem(String womanId, String photoURL, String c_PhotoURL, boolean isCam,
			boolean isOnline) {
		this.womanId = womanId;
		this.photoURL = photoURL;
		this.c_PhotoURL = c_PhotoURL;
		this.isCam = isCam;
		this.isOnline = isOnline;
	}
}
