/*
 * Login answer holding the member's id, name, pay type, hangout risk flag and rights; the full
 * constructor turns the numeric pay type into an LSPayType by its ordinal.
 */
package com.quatelin.livemodule.httprequest.item;

public class LoginItem {
	public String userId;
	public String nickName;
	public LSPayType payType;
	public boolean isHangoutRisk;
	public UserPrivItem userPriv;

	public LoginItem() {

	}

	public LoginItem(String userId, String nickName, int payType, boolean isHangoutRisk, UserPrivItem userPriv) {
		this.userId = userId;
		this.nickName = nickName;
		// A code of -1, or one past the last ordinal, falls back to QNPlay instead of throwing.
		if (payType >= 0 && payType < LSPayType.values().length) {
			this.payType = LSPayType.values()[payType];
		} else {
			this.payType = LSPayType.QNPlay;
		}
		this.isHangoutRisk = isHangoutRisk;
		this.userPriv = userPriv;
	}
}
