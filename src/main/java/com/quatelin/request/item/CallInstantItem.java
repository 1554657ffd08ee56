/*
 * Carries one call order's ids, center number, three usage flags and last-use status, and renders
 * all of them in toString.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

public class CallInstantItem {
	public String 								orderId;
	public String								loveCallId;
	public String								lcCenterNumber;
	public boolean								isCallServiceOld;
	public boolean								isCallServiceUsed;
	public boolean								isCallBtnUsed;
	public RequestJniLoveCall.CallLastUsedStatus	callLastUsed;

	/**
	 * Leaves every field at its Java default: the strings and callLastUsed are null and the flags
	 * are false, so toString then prints "null" for them.
	 */
	public CallInstantItem() {

	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CallInstantItem[");
		sBuffer.append("orderId:");sBuffer.append(orderId);
		sBuffer.append(" ");
		sBuffer.append("loveCallId:");sBuffer.append(loveCallId);
		sBuffer.append(" ");
		sBuffer.append("lcCenterNumber:");sBuffer.append(lcCenterNumber);
		sBuffer.append(" ");
		sBuffer.append("isCallServiceOld:");sBuffer.append(isCallServiceOld);
		sBuffer.append(" ");
		sBuffer.append("isCallServiceUsed:");sBuffer.append(isCallServiceUsed);
		sBuffer.append(" ");
		sBuffer.append("isCallBtnUsed:");sBuffer.append(isCallBtnUsed);
		sBuffer.append(" ");
		sBuffer.append("callLastUsed:");sBuffer.append(callLastUsed);
		sBuffer.append("]");
		return sBuffer.toString();
	}

	/**
	 * The flags are copied as given. Only callLastUsed is converted from an int.
	 */
	public CallInstantItem (String orderId, String loveCallId, String lcCenterNumber, boolean isCallServiceOld, boolean isCallServiceUsed, boolean isCallBtnUsed, int callLastUsed){
		this.orderId = orderId;
		this.loveCallId = loveCallId;
		this.lcCenterNumber = lcCenterNumber;
		this.isCallServiceOld = isCallServiceOld;
		this.isCallServiceUsed = isCallServiceUsed;
		this.isCallBtnUsed = isCallBtnUsed;
		// Picks CallLastUsedStatus by ordinal. A negative index, or one at or past values().length
		// such as -1, becomes Never instead of raising ArrayIndexOutOfBoundsException.
		this.callLastUsed = (callLastUsed >=0 && callLastUsed < RequestJniLoveCall.CallLastUsedStatus.values().length ) ? RequestJniLoveCall.CallLastUsedStatus.values()[callLastUsed] : RequestJniLoveCall.CallLastUsedStatus.Never;
	}
}
