/*
 * Pairs an anchor id with a nickname; the empty constructor leaves both null.
 */
package com.quatelin.livemodule.httprequest.item;

public class HangoutOnlineAnchorItem {
	public String anchorId;
	public String nickName;

	public HangoutOnlineAnchorItem() {

	}

	public HangoutOnlineAnchorItem(String anchorId, String nickName) {
		this.anchorId = anchorId;
		this.nickName = nickName;
	}
}
