package com.quatelin.request;

/**
 * memberType is an ordinal of RequestJniMonthlyFee.MemberType (RequestJniMonthlyFee.intToMemberType turns it back)
 */
public interface OnQueryMemberTypeCallback {
	void OnQueryMemberType(boolean isSuccess, String errno, String errmsg, int memberType);
}
