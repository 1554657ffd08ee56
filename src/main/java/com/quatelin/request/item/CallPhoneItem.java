/*
 * Describes one phone number: its type, verification status, country, country and area codes,
 * digits, and whether it is the default. The constructor takes the three enum fields as ints and
 * maps each by ordinal, so a bad code does not throw but lands on a fallback constant.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLoveCall;

public class CallPhoneItem {
	public RequestJniLoveCall.CallPhoneType					 	phoneType;
	public RequestJniLoveCall.CallPhoneVerifyStatus				verifiedStatus;
	public RequestEnum.Country									country;
	public String												countryCode;
	public String												areaCode;
	public String												number;
	public boolean												isDefault;

	/**
	 * Leaves the enums and strings null and isDefault false.
	 */
	public CallPhoneItem() {

	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CallPhoneItem[");
		sBuffer.append("phoneType:");sBuffer.append(phoneType);
		sBuffer.append(" ");
		sBuffer.append("verifiedStatus:");sBuffer.append(verifiedStatus);
		sBuffer.append(" ");
		sBuffer.append("country:");sBuffer.append(country);
		sBuffer.append(" ");
		sBuffer.append("countryCode:");sBuffer.append(countryCode);
		sBuffer.append(" ");
		sBuffer.append("areaCode:");sBuffer.append(areaCode);
		sBuffer.append(" ");
		sBuffer.append("number:");sBuffer.append(number);
		sBuffer.append(" ");
		sBuffer.append("isDefault:");sBuffer.append(isDefault);
		sBuffer.append("]");
		return sBuffer.toString();
	}

	public CallPhoneItem (int phoneType, int verifiedStatus, int country, String countryCode, String areaCode, String number, boolean isDefault) {
		// An out-of-range phoneType, for example -1, becomes Mobile.
		this.phoneType = (phoneType >= 0 && phoneType < RequestJniLoveCall.CallPhoneType.values().length ) ? RequestJniLoveCall.CallPhoneType.values()[phoneType] : RequestJniLoveCall.CallPhoneType.Mobile;
		// An out-of-range verifiedStatus becomes Unverify.
		this.verifiedStatus = (verifiedStatus >= 0 && verifiedStatus < RequestJniLoveCall.CallPhoneVerifyStatus.values().length) ? RequestJniLoveCall.CallPhoneVerifyStatus.values()[verifiedStatus] : RequestJniLoveCall.CallPhoneVerifyStatus.Unverify;
		// Country has no named fallback. An invalid code takes values()[0], the first declared
		// Country constant, so reordering that enum changes the result.
		this.country = (country >= 0 && country < RequestEnum.Country.values().length) ? RequestEnum.Country.values()[country] : RequestEnum.Country.values()[0];
		this.countryCode = countryCode;
		this.areaCode = areaCode;
		this.number = number;
		this.isDefault = isDefault;
	}
}
