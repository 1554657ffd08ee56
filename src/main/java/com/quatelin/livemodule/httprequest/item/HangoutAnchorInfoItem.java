/*
 * Holds only an anchor photo URL, set by the one-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class HangoutAnchorInfoItem {
	public String photoUrl;

	public HangoutAnchorInfoItem() {

	}

	public HangoutAnchorInfoItem(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
