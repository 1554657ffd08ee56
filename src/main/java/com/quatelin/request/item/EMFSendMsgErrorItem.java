/*
 * Holds the details of a failed EMF send: an amount string, a member type and popup HTML.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniMonthlyFee;

//EMF发信错误体
public class EMFSendMsgErrorItem {
	public String money;
	public RequestJniMonthlyFee.MemberType memberType;
	public String popuHtml;
	
	public EMFSendMsgErrorItem() {
		super();
	}
	public EMFSendMsgErrorItem(String money, int memberType, String popuHtml) {
		super();
		this.money = money;
		// RequestJniMonthlyFee.intToMemberType converts the raw int. That method decides how
		// unknown values are handled.
		this.memberType = RequestJniMonthlyFee.intToMemberType(memberType);
		this.popuHtml = popuHtml;
	}
}
