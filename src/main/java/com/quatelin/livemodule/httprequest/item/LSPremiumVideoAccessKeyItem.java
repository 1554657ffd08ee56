/*
 * Access key request for a premium video: request id, the LSPremiumVideoInfoItem, an emf id with
 * its read flag, and int timing values.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSPremiumVideoAccessKeyItem {
	public String requestId;
	public LSPremiumVideoInfoItem premiumVideoInfo;
	public String emfId;
	public boolean emfReadStatus;
	public int validTime;		//seconds
	/**
	 * These timing ints are stored as given; currentTime is the server clock, so compare
	 * lastSendTime with it rather than with the device clock.
	 */
	public int lastSendTime;
	public int limitSeconds;
	public int currentTime;		//server time

	public LSPremiumVideoAccessKeyItem() {

	}

	public LSPremiumVideoAccessKeyItem(String requestId, LSPremiumVideoInfoItem premiumVideoInfo, String emfId,
			boolean emfReadStatus, int validTime, int lastSendTime, int limitSeconds, int currentTime) {
		this.requestId = requestId;
		this.premiumVideoInfo = premiumVideoInfo;
		this.emfId = emfId;
		this.emfReadStatus = emfReadStatus;
		this.validTime = validTime;
		this.lastSendTime = lastSendTime;
		this.limitSeconds = limitSeconds;
		this.currentTime = currentTime;
	}
}
