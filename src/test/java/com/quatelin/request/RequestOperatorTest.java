/*
 * Checks that RequestOperator forwards each request to the shadowed native method, turning enum
 * arguments into ordinals and keeping the other arguments in order. The shadows return a fixed id
 * and keep only the last call, so setUp clears that record and builds a new operator before each
 * test. The SaveVideo test also shows that the caller's callback gets the native answer, and that
 * getInstance returns the operator newInstance just built.
 */
package com.quatelin.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.quatelin.request"}, shadows = {
		CapturingRequestShadows.ShadowLoveCall.class, CapturingRequestShadows.ShadowOther.class,
		CapturingRequestShadows.ShadowPaid.class, CapturingRequestShadows.ShadowVideoShow.class})
public class RequestOperatorTest {

	private RequestOperator operator;

	@Before
	public void setUp() {
		CapturingRequestShadows.reset();
		operator = RequestOperator.newInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void handsTheRequestResultToTheCallersCallbackAndReturnsTheRequestId() {
		List<String> results = new ArrayList<>();
		OnVSSaveVideoCallback callback = (isSuccess, errno, errmsg) -> results.add(isSuccess + "/" + errno + "/" + errmsg);

		// The shadow calls back before returning, so results is already filled when SaveVideo
		// returns.
		long requestId = operator.SaveVideo("V9", callback);

		assertEquals(CapturingRequestShadows.REQUEST_ID, requestId);
		// Success flag, error code and message reach the caller's callback exactly as the shadow
		// sent them.
		assertEquals(List.of("true/0/saved V9"), results);
		assertSame(operator, RequestOperator.getInstance());
	}

	@Test
	public void callMeAuthorizationSendsTimeTypeAndPhoneTypeOrdinalsInTheirOwnSlots() {
		String[] week = {"1", "3"};
		OnAddCallMeAuthrizedCallback callback = (isSuccess, errno, errmsg, reason) -> { };

		operator.AddCallMeAuthrized("GMT+8", RequestJniLoveCall.CallMeTimeType.Appoint, 9, 18, week,
				RequestJniLoveCall.CallPhoneType.Mobile, "L1", callback);

		// CallMeTimeType.Appoint arrives as 1 and CallPhoneType.Mobile as 0, each in its own
		// position.
		assertArrayEquals(new Object[]{"GMT+8", 1, 9, 18, week, 0, "L1", callback}, CapturingRequestShadows.lastArgs);
	}

	@Test
	public void updateProfileSendsEachEnumOrdinalToItsOwnSlot() {
		String[] interests = {"music"};
		OnUpdateMyProfileCallback callback = (isSuccess, errno, errmsg, isReview) -> { };

		// Taking values()[i] makes each expected ordinal equal to i, so a swapped position shows
		// up as a wrong number; the plain ints 11 and 12 pass through between language and
		// education.
		operator.UpdateProfile(RequestEnum.Weight.values()[9], RequestEnum.Height.values()[8], RequestEnum.Language.values()[7], 11, 12,
				RequestEnum.Education.values()[2], RequestEnum.Profession.values()[6], RequestEnum.Income.values()[5],
				RequestEnum.Children.values()[4], RequestEnum.Smoke.values()[1], RequestEnum.Drink.values()[3], "about me", interests,
				RequestEnum.Zodiac.values()[10], callback);

		assertArrayEquals(new Object[]{9, 8, 7, 11, 12, 2, 6, 5, 4, 1, 3, "about me", interests, 10, callback},
				CapturingRequestShadows.lastArgs);
	}

	@Test
	public void androidPaymentCheckSendsThePaidCallTypeOrdinalWithTheOtherArgumentsInOrder() {
		OnRequestCallback callback = (isSuccess, errno, errmsg) -> { };

		// PaidCallType.Unusual is expected as 2 in the first position, followed by the six other
		// arguments in the order given.
		operator.CheckAndroidPayment(RequestJniPaid.PaidCallType.Unusual, "M1", "O1", "P1", "token", "{json}", callback);

		assertArrayEquals(new Object[]{2, "M1", "O1", "P1", "token", "{json}", callback}, CapturingRequestShadows.lastArgs);
	}
}
