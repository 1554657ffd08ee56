package com.quatelin.livemodule.httprequest.item;

/**
 * Turns the int codes of the request callbacks back into their enums.
 */
public class IntToEnumUtils {

	/**
	 * errCode is an HttpLccErrType ordinal; a code outside the enum, negatives included, gives
	 * HTTP_LCC_ERR_FAIL.
	 */
	public static HttpLccErrType intToHttpErrorType(int errCode) {
		if (errCode >= 0 && errCode < HttpLccErrType.values().length) {
			return HttpLccErrType.values()[errCode];
		}
		return HttpLccErrType.HTTP_LCC_ERR_FAIL;
	}
}
