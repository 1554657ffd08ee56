/*
 * Checks that intToMemberType returns the constant at each index from zero to the last MemberType.
 * Both -1 and the number of constants, one past the last index, must fall back to UNKNOW.
 */
package com.quatelin.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestJniMonthlyFeeTest {

	@Test
	public void memberTypeIsTakenByOrdinalAndAnyOtherNumberIsUnknow() {
		RequestJniMonthlyFee.MemberType[] types = RequestJniMonthlyFee.MemberType.values();
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], RequestJniMonthlyFee.intToMemberType(i));
		}
		assertEquals(RequestJniMonthlyFee.MemberType.UNKNOW, RequestJniMonthlyFee.intToMemberType(-1));
		assertEquals(RequestJniMonthlyFee.MemberType.UNKNOW, RequestJniMonthlyFee.intToMemberType(types.length));
	}
}
