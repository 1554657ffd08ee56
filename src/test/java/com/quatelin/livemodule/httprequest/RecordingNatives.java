/*
 * Replaces each static native request method that the operator tests reach with a Robolectric
 * shadow. Each shadow appends the native's name and arguments to one shared list and returns a new
 * request id. The list and counter are static, so they outlast a single test, and the tests reset
 * them themselves. last reads back the newest call of a given name.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test-only shadows: each native records what it receives and returns a fresh request id.
 */
public class RecordingNatives {

	/**
	 * Each entry holds the native's name at index 0 followed by the recorded arguments, with the
	 * callback last.
	 */
	static final List<Object[]> calls = new ArrayList<>();
	static long nextId = 100;

	/**
	 * The varargs array itself is stored. The counter is raised before it is returned, so starting
	 * from 100 the first id is 101.
	 */
	static long record(Object... call) {
		calls.add(call);
		return ++nextId;
	}

	/** Arguments of the last call of that native, without its name. */
	static Object[] last(String name) {
		// Searches from the end, so a native called twice yields its newest call. It drops the
		// name, so index 0 is the first argument.
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(name)) {
				return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
			}
		}
		throw new AssertionError("no call of " + name + " in " + calls.size() + " calls");
	}

	@Implements(RequestJniPackage.class)
	public static class Package {
		@Implementation
		protected static long GetAccountBalance(OnGetAccountBalanceCallback callback) {
			return record("GetAccountBalance", callback);
		}

		@Implementation
		protected static long GetChatMinHistory(int start, int step, int sortType, String beginTime, String endTime,
												OnGetConsumptionHistoryCallback callback) {
			// The begin and end times are not recorded, so the callback lands in slot 3 of the
			// array last returns.
			return record("GetChatMinHistory", start, step, sortType, callback);
		}

		@Implementation
		protected static long GetCreditHistory(int start, int step, int sortType, String beginTime, String endTime,
											   OnGetConsumptionHistoryCallback callback) {
			return record("GetCreditHistory", start, step, sortType, callback);
		}
	}

	@Implements(RequestJni.class)
	public static class Common {
		@Implementation
		protected static long UpdateProfile(int weight, int height, int language, int ethnicity, int religion, int education,
											int profession, int income, int children, int smoke, int drink, String resume,
											String[] interests, int zodiac, OnUpdateMyProfileCallback callback) {
			return record("UpdateProfile", weight, height, language, ethnicity, religion, education, profession, income,
					children, smoke, drink, resume, interests, zodiac, callback);
		}
	}

	@Implements(RequestJniAnchorDetail.class)
	public static class AnchorDetail {
		@Implementation
		protected static long MemberReport(String userId, String anchorId, int reportType, OnRequestCallback callback) {
			return record("MemberReport", userId, anchorId, reportType, callback);
		}
	}

	@Implements(RequestJniLoiLetter.class)
	public static class LoiLetter {
		@Implementation
		protected static long GetLetterBoxList(int type, int tag, int pageIndex, int pageSize, OnGetLetterBoxListCallback callback) {
			return record("GetLetterBoxList", type, tag, pageIndex, pageSize, callback);
		}
	}

	@Implements(RequestJniScheduleCall.class)
	public static class ScheduleCall {
		@Implementation
		protected static long SendPhoneCode(int actionType, int phoneType, String requestId, String countryCode, String phoneNum,
											OnSendPhoneCodeCallback callback) {
			return record("SendPhoneCode", actionType, phoneType, requestId, countryCode, phoneNum, callback);
		}
	}

	@Implements(RequestJniPremiumVideo.class)
	public static class PremiumVideo {
		@Implementation
		protected static long UnlockPremiumVideo(int actionType, String premiumVideoId, String requestIds,
												 OnUnlockPremiumVideoCallback callback) {
			// Arguments are recorded in the native's own order, premium video id before the
			// request ids string, which the unlock test checks against.
			return record("UnlockPremiumVideo", actionType, premiumVideoId, requestIds, callback);
		}
	}

	@Implements(RequestJniPayment.class)
	public static class Payment {
		@Implementation
		protected static long GetAppPay(String productId, OnGetAppPayCallback callback) {
			return record("GetAppPay", productId, callback);
		}
	}

	@Implements(LCRequestJniLiveChat.class)
	public static class LiveChat {
		@Implementation
		protected static long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback) {
			// The service type is recorded as the int the native receives.
			return record("CheckCoupon", womanId, serviceType, callback);
		}
	}
}
