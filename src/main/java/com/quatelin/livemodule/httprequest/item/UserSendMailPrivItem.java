/*
 * Image rules for sending mail: the risk type, the image limit and four messages kept as strings;
 * the constructor maps the numeric risk code to SendImgRiskType.
 */
package com.quatelin.livemodule.httprequest.item;

public class UserSendMailPrivItem {
	public SendImgRiskType isPriv;
	public int maxImg;
	public String postStampMsg;
	public String coinMsg;
	public String quickPostStampMsg;
	public String quickCoinMsg;

	public UserSendMailPrivItem() {

	}

	public UserSendMailPrivItem(int isPriv, int maxImg, String postStampMsg, String coinMsg,
			String quickPostStampMsg, String quickCoinMsg) {
		// 0 gives Normal, 1 gives NoSend, and any other code, such as 2 or -1, is treated as
		// Normal.
		if (isPriv >= 0 && isPriv < SendImgRiskType.values().length) {
			this.isPriv = SendImgRiskType.values()[isPriv];
		} else {
			this.isPriv = SendImgRiskType.Normal;
		}
		this.maxImg = maxImg;
		this.postStampMsg = postStampMsg;
		this.coinMsg = coinMsg;
		this.quickPostStampMsg = quickPostStampMsg;
		this.quickCoinMsg = quickCoinMsg;
	}
}
