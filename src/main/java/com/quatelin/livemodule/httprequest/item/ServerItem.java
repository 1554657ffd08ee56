/*
 * Holds a serId and a tUrl, set together by the two-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class ServerItem {
	public String serId;
	public String tUrl;

	public ServerItem() {

	}

	public ServerItem(String serId, String tUrl) {
		this.serId = serId;
		this.tUrl = tUrl;
	}
}
