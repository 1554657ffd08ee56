/*
 * Plain holder of an anchor's introduction, live and instant-call flags and an AnchorPrivItem of
 * privileges; the empty constructor leaves every field at its default.
 */
package com.quatelin.livemodule.httprequest.item;

public class AnchorInfoItem {
	public String introduction;
	public boolean isLive;
	public boolean callInstantAvailable;
	public AnchorPrivItem anchorPriv;

	public AnchorInfoItem() {

	}

	public AnchorInfoItem(String introduction, boolean isLive, boolean callInstantAvailable,
			AnchorPrivItem anchorPriv) {
		this.introduction = introduction;
		this.isLive = isLive;
		this.callInstantAvailable = callInstantAvailable;
		this.anchorPriv = anchorPriv;
	}
}
