/*
 * Gift entry carrying only whether it is free.
 */
package com.quatelin.livemodule.httprequest.item;

public class SendableGiftItem {
	public boolean isFree;

	public SendableGiftItem() {

	}

	public SendableGiftItem(boolean isFree) {
		this.isFree = isFree;
	}
}
