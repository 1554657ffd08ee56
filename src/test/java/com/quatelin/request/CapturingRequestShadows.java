/*
 * Robolectric shadows that replace static native request methods in the request layer's tests.
 * Each shadow passes its arguments, callback included, to record. record keeps only the latest
 * call in the shared lastArgs and returns the fixed REQUEST_ID. The SaveVideo shadow also calls
 * its callback on the calling thread before recording. Tests list the shadows they need in
 * @Config. A test can call reset to clear lastArgs, which is static and otherwise still holds an
 * earlier call.
 */
package com.quatelin.request;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadows that record what a native request receives (last call only) and answer with
 * a fixed request id. They stand in for the native library in the request layer's own tests.
 */
public class CapturingRequestShadows {

	/**
	 * Returned for every recorded call, so a test can compare the id a caller hands back with this
	 * constant.
	 */
	static final long REQUEST_ID = 7;
	/**
	 * Arguments of the latest shadowed call in declared order; null until a shadow runs, and again
	 * after reset.
	 */
	static Object[] lastArgs;

	static void reset() {
		lastArgs = null;
	}

	/**
	 * The varargs call boxes int arguments into Integer, so tests compare them with boxed
	 * literals. Arrays and callbacks are stored as references.
	 */
	private static long record(Object... args) {
		lastArgs = args;
		return REQUEST_ID;
	}

	@Implements(RequestJniLoveCall.class)
	public static class ShadowLoveCall {
		@Implementation
		protected static long AddCallMeAuthrized(String timeZone, int timeType, int start, int end, String[] week, int phoneType, String womanId,
				OnAddCallMeAuthrizedCallback callback) {
			return record(timeZone, timeType, start, end, week, phoneType, womanId, callback);
		}
	}

	@Implements(RequestJniOther.class)
	public static class ShadowOther {
		@Implementation
		protected static long UpdateProfile(int weight, int height, int language, int ethnicity, int religion, int education, int profession,
				int income, int children, int smoke, int drink, String resume, String[] interests, int zodiac, OnUpdateMyProfileCallback callback) {
			return record(weight, height, language, ethnicity, religion, education, profession, income, children, smoke, drink, resume, interests,
					zodiac, callback);
		}
	}

	@Implements(RequestJniLady.class)
	public static class ShadowLady {
		@Implementation
		protected static long QueryLadyList(int pageIndex, int pageSize, int searchType, String womanId, int online, int ageRangeFrom, int ageRangeTo,
				String country, int orderBy, String deviceId, int heightFrom, int heightTo, int weightFrom, int weightTo, int drink,
				int smoke, int education, int english, int marry, int children, String[] interests, OnQueryLadyListCallback callback) {
			return record(pageIndex, pageSize, searchType, womanId, online, ageRangeFrom, ageRangeTo, country, orderBy, deviceId, heightFrom, heightTo,
					weightFrom, weightTo, drink, smoke, education, english, marry, children, interests, callback);
		}
	}

	@Implements(RequestJniPaid.class)
	public static class ShadowPaid {
		@Implementation
		protected static long CheckAndroidPayment(int payType, String orderId, String receipt, String productId, String price, String currency,
				OnRequestCallback callback) {
			return record(payType, orderId, receipt, productId, price, currency, callback);
		}
	}

	/**
	 * Answers through the callback at once, as the native library does when a request ends.
	 */
	@Implements(RequestJniVideoShow.class)
	public static class ShadowVideoShow {
		@Implementation
		protected static long SaveVideo(String videoId, OnVSSaveVideoCallback callback) {
			// The callback runs before record, so the caller has its result before the request id
			// is returned.
			callback.OnVSSaveVideo(true, "0", "saved " + videoId);
			return record(videoId, callback);
		}
	}

	@Implements(RequestJni.class)
	public static class ShadowRequestJni {
		@Implementation
		protected static void SetDeviceId(String deviceId) {
			// The native method is void, so nothing is returned; only the argument is recorded.
			record(deviceId);
		}
	}
}
