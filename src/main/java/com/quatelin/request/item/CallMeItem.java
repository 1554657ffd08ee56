/*
 * A lighter call-me record than CallMeDetailItem: order and woman ids, image, first name, time
 * window and weekdays, time zone difference and auth flag. The int constructor maps the two enum
 * codes by ordinal, each with its own fallback.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

public class CallMeItem {
	public String 								orderId;
	public String								womanId;
	public String								image;
	public String								firstName;
	public RequestJniLoveCall.CallMeTimeType			callMeTimeType;
	public int									callTimeBegin;
	public int									callTimeEnd;
	public String []							callWeek;
	public String 								timeZoneDiffTime;
	public RequestJniLoveCall.CallAuthFlag			authFlag;

	/**
	 * Leaves every field at its Java default: null for the references and 0 for the two times.
	 */
	public CallMeItem() {

	}

	/**
	 * Prints every field except the callWeek array.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CallMeItem[");
		sBuffer.append("orderId:");sBuffer.append(orderId);
		sBuffer.append(" ");
		sBuffer.append("womanId:");sBuffer.append(womanId);
		sBuffer.append(" ");
		sBuffer.append("image:");sBuffer.append(image);
		sBuffer.append(" ");
		sBuffer.append("firstName:");sBuffer.append(firstName);
		sBuffer.append(" ");
		sBuffer.append("callMeTimeType:");sBuffer.append(callMeTimeType);
		sBuffer.append(" ");
		sBuffer.append("callTimeBegin:");sBuffer.append(callTimeBegin);
		sBuffer.append(" ");
		sBuffer.append("callTimeEnd:");sBuffer.append(callTimeEnd);
		sBuffer.append(" ");
		sBuffer.append("timeZoneDiffTime:");sBuffer.append(timeZoneDiffTime);
		sBuffer.append(" ");
		sBuffer.append("authFlag:");sBuffer.append(authFlag);
		sBuffer.append("]");
		return sBuffer.toString();
	}

	public CallMeItem (String orderId, String womanId, String image, String firstName, int callMeTimeType, int callTimeBegin, int callTimeEnd, String []callWeek, String timeZoneDiffTime, int authFlag) {
		this.orderId = orderId;
		this.womanId = womanId;
		this.image = image;
		this.firstName = firstName;
		// Looks up CallMeTimeType by ordinal. A code such as -1, or one equal to values().length,
		// falls back to Appoint.
		this.callMeTimeType =  (callMeTimeType >=0 && callMeTimeType < RequestJniLoveCall.CallMeTimeType.values().length ) ? RequestJniLoveCall.CallMeTimeType.values()[callMeTimeType] : RequestJniLoveCall.CallMeTimeType.Appoint;
		this.callTimeBegin = callTimeBegin;
		this.callTimeEnd = callTimeEnd;
		// Keeps the caller's array itself, not a copy.
		this.callWeek = callWeek;
		this.timeZoneDiffTime = timeZoneDiffTime;
		// Applies the same bounds check to authFlag, with ToBeCounfirmed as the fallback.
		this.authFlag = (authFlag >=0 && authFlag < RequestJniLoveCall.CallAuthFlag.values().length ) ? RequestJniLoveCall.CallAuthFlag.values()[authFlag] : RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed;
	}
}
