/*
 * Four privilege flags held by AnchorInfoItem, ContactItem and FollowingListItem; the full
 * constructor sets them in declaration order, and the empty one leaves all false.
 */
package com.quatelin.livemodule.httprequest.item;

public class AnchorPrivItem {
	public boolean oneOnOnePriv;
	public boolean hangoutPriv;
	public boolean callInstantPriv;
	public boolean callSchedulePriv;

	public AnchorPrivItem() {

	}

	public AnchorPrivItem(boolean oneOnOnePriv, boolean hangoutPriv, boolean callInstantPriv,
			boolean callSchedulePriv) {
		this.oneOnOnePriv = oneOnOnePriv;
		this.hangoutPriv = hangoutPriv;
		this.callInstantPriv = callInstantPriv;
		this.callSchedulePriv = callSchedulePriv;
	}
}
