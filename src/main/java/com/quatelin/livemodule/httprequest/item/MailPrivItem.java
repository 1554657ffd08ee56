/*
 * Mail rights of a member: whether he may send mail at all, plus the image rules kept in
 * UserSendMailPrivItem.
 */
package com.quatelin.livemodule.httprequest.item;

public class MailPrivItem {
	public boolean userSendMailPriv;
	public UserSendMailPrivItem userSendMailImgPriv;

	public MailPrivItem() {

	}

	public MailPrivItem(boolean userSendMailPriv, UserSendMailPrivItem userSendMailImgPriv) {
		this.userSendMailPriv = userSendMailPriv;
		this.userSendMailImgPriv = userSendMailImgPriv;
	}
}
