/*
 * Checks that intToHttpErrorType maps each ordinal of HttpLccErrType back to its constant, and
 * maps codes below zero or past the last ordinal to HTTP_LCC_ERR_FAIL.
 */
package com.quatelin.livemodule.httprequest.item;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntToEnumUtilsTest {

	@Test
	public void errorCodeIsTheOrdinalAndUnknownCodesFail() {
		// CallLauncher passes an ordinal that ErrorDialogHelper maps back.
		for (HttpLccErrType type : HttpLccErrType.values()) {
			assertEquals(type, IntToEnumUtils.intToHttpErrorType(type.ordinal()));
		}
		assertEquals(HttpLccErrType.HTTP_LCC_ERR_FAIL, IntToEnumUtils.intToHttpErrorType(-1));
		assertEquals(HttpLccErrType.HTTP_LCC_ERR_FAIL,
				IntToEnumUtils.intToHttpErrorType(HttpLccErrType.values().length));
	}
}
