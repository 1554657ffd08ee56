/*
 * Eight privilege flags covering one-on-one, hangout, premium video, public, scheduled one-on-one
 * receipt, flower gifts, show gifts and calls.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSFansiPrivItem {
	public boolean oneOnOnePriv;
	public boolean hangoutPriv;
	public boolean premiumVideoPriv;
	public boolean publicPriv;
	public boolean scheduleOneOnOneRecvPriv;
	public boolean sendGiftFlowerPriv;
	public boolean showGiftPriv;
	public boolean callPriv;

	public LSFansiPrivItem() {

	}

	/**
	 * Arguments are positional booleans in declaration order; swapping two silently swaps
	 * privileges, since the compiler cannot tell them apart.
	 */
	public LSFansiPrivItem(boolean oneOnOnePriv, boolean hangoutPriv, boolean premiumVideoPriv,
			boolean publicPriv, boolean scheduleOneOnOneRecvPriv, boolean sendGiftFlowerPriv, boolean showGiftPriv,
			boolean callPriv) {
		this.oneOnOnePriv = oneOnOnePriv;
		this.hangoutPriv = hangoutPriv;
		this.premiumVideoPriv = premiumVideoPriv;
		this.publicPriv = publicPriv;
		this.scheduleOneOnOneRecvPriv = scheduleOneOnOneRecvPriv;
		this.sendGiftFlowerPriv = sendGiftFlowerPriv;
		this.showGiftPriv = showGiftPriv;
		this.callPriv = callPriv;
	}
}
