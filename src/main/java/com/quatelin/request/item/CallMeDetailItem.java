/*
 * Serializable record of one call-me request: order and woman ids, name, age, image, country,
 * split phone number, auth flag, preferred time window and weekdays, time zone data, and the int
 * values addTime and actionTime. The full constructor sets every field. Its two enum fields arrive
 * as ints and are mapped by ordinal to RequestJniLoveCall enums, each with a fixed fallback.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

import java.io.Serializable;

public class CallMeDetailItem implements Serializable {
	/**
	 * A fixed version id keeps serialized copies compatible as long as the class shape stays the
	 * same.
	 */
	private static final long serialVersionUID = -1108233833418052585L;
	public String 								orderId;
	public String								firstName;
	public String								womanId;
	public int 									age;
	public String								image;
	public String								country;
	public String								phoneCC;
	public String								phoneAC;
	public String								phoneNumber;
	public RequestJniLoveCall.CallAuthFlag			authFlag;
	public RequestJniLoveCall.CallMeTimeType			callMeTimeType;
	public int									callTimeBegin;
	public int									callTimeEnd;
	/**
	 * Stored by reference from the constructor, so later changes to the caller's array show
	 * through here.
	 */
	public String []							callWeek;
	public String 								timeZoneDiffTime;
	public String								manTimeZone;
	public int 									addTime;
	public int									actionTime;

	/**
	 * Leaves every field at its Java default of null or 0.
	 */
	public CallMeDetailItem() {

	}

	/**
	 * Lists the fields in declaration order but skips callWeek, so the weekday choices do not
	 * appear in this output.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CallMeDetailItem[");
		sBuffer.append("orderId:");sBuffer.append(orderId);
		sBuffer.append(" ");
		sBuffer.append("firstName:");sBuffer.append(firstName);
		sBuffer.append(" ");
		sBuffer.append("womanId:");sBuffer.append(womanId);
		sBuffer.append(" ");
		sBuffer.append("age:");sBuffer.append(age);
		sBuffer.append(" ");
		sBuffer.append("image:");sBuffer.append(image);
		sBuffer.append(" ");
		sBuffer.append("country:");sBuffer.append(country);
		sBuffer.append(" ");
		sBuffer.append("phoneCC:");sBuffer.append(phoneCC);
		sBuffer.append(" ");
		sBuffer.append("phoneAC:");sBuffer.append(phoneAC);
		sBuffer.append(" ");
		sBuffer.append("phoneNumber:");sBuffer.append(phoneNumber);
		sBuffer.append(" ");
		sBuffer.append("authFlag:");sBuffer.append(authFlag);
		sBuffer.append(" ");
		sBuffer.append("callMeTimeType:");sBuffer.append(callMeTimeType);
		sBuffer.append(" ");
		sBuffer.append("callTimeBegin:");sBuffer.append(callTimeBegin);
		sBuffer.append(" ");
		sBuffer.append("callTimeEnd:");sBuffer.append(callTimeEnd);
		sBuffer.append(" ");
		sBuffer.append("timeZoneDiffTime:");sBuffer.append(timeZoneDiffTime);
		sBuffer.append(" ");
		sBuffer.append("manTimeZone:");sBuffer.append(manTimeZone);
		sBuffer.append(" ");
		sBuffer.append("addTime:");sBuffer.append(addTime);
		sBuffer.append(" ");
		sBuffer.append("actionTime:");sBuffer.append(actionTime);
		sBuffer.append("]");
		return sBuffer.toString();
	}

	/**
	 * Plain fields are copied as given. authFlag and callMeTimeType are ints that are turned into
	 * enums by ordinal.
	 */
	public CallMeDetailItem (String orderId,String firstName, String womanId, int age, String image, String country, String phoneCC, String phoneAC, String phoneNumber, int authFlag, int callMeTimeType, int callTimeBegin, int callTimeEnd, String []callWeek, String timeZoneDiffTime, String manTimeZone, int addTime, int actionTime) {
		this.orderId = orderId;
		this.firstName = firstName;
		this.womanId = womanId;
		this.age = age;
		this.image = image;
		this.country = country;
		this.phoneCC = phoneCC;
		this.phoneAC = phoneAC;
		this.phoneNumber = phoneNumber;
		// An ordinal outside 0 to values().length-1, for example -1, yields ToBeCounfirmed.
		this.authFlag = (authFlag >=0 && authFlag < RequestJniLoveCall.CallAuthFlag.values().length ) ? RequestJniLoveCall.CallAuthFlag.values()[authFlag] : RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed;
		// An out-of-range callMeTimeType falls back to Anytime here, while CallMeItem uses Appoint
		// for the same case.
		this.callMeTimeType = (callMeTimeType >=0 && callMeTimeType < RequestJniLoveCall.CallMeTimeType.values().length ) ? RequestJniLoveCall.CallMeTimeType.values()[callMeTimeType] : RequestJniLoveCall.CallMeTimeType.Anytime;
		this.callTimeBegin = callTimeBegin;
		this.callTimeEnd = callTimeEnd;
		this.callWeek = callWeek;
		this.timeZoneDiffTime = timeZoneDiffTime;
		this.manTimeZone = manTimeZone;
		this.addTime = addTime;
		this.actionTime = actionTime;
	}
}
