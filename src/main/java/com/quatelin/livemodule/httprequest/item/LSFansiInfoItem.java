/*
 * Wraps one LSFansiPrivItem set of privilege flags, null by default.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSFansiInfoItem {
	public LSFansiPrivItem fansiPriv;

	public LSFansiInfoItem() {

	}

	public LSFansiInfoItem(LSFansiPrivItem fansiPriv) {
		this.fansiPriv = fansiPriv;
	}
}
