/*
 * Wraps a single hangout privilege flag that defaults to false.
 */
package com.quatelin.livemodule.httprequest.item;

public class HangoutPrivItem {
	public boolean isHangoutPriv;

	public HangoutPrivItem() {

	}

	public HangoutPrivItem(boolean isHangoutPriv) {
		this.isHangoutPriv = isHangoutPriv;
	}
}
