/*
 * Checks that RequestJniLady.QueryLadyList turns each enum condition into its ordinal and hands
 * every argument to the native method in its own position. The ShadowLady shadow captures that
 * call, and instrumentedPackages lets Robolectric shadow a class in this package.
 */
package com.quatelin.request;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.quatelin.request"}, shadows = {CapturingRequestShadows.ShadowLady.class})
public class RequestJniLadyTest {

	@Test
	public void ladySearchSendsEachConditionOrdinalToItsOwnSlot() {
		String[] interests = {"travel"};
		OnQueryLadyListCallback callback = (isSuccess, errno, errmsg, ladies, totalCount) -> { };

		RequestJniLady.QueryLadyList(2, 12, RequestJniLady.SearchType.WITHVIDEO, "", RequestJniLady.OnlineType.CamShareOnline, 25, 40, "US",
				RequestJniLady.OrderType.NEWST, "D1", 160, 175, 50, 65, RequestEnum.Drink.values()[2], RequestEnum.Smoke.values()[0],
				RequestEnum.Education.values()[4], RequestEnum.English.values()[3], RequestEnum.Marry.values()[1], RequestEnum.Children.values()[2],
				interests, callback);

		// In the expected array, SearchType.WITHVIDEO appears as 5, OnlineType.CamShareOnline as 3
		// and OrderType.NEWST as 1. Each RequestEnum value taken as values()[i] appears as i, so
		// the Drink to Children positions read 2, 0, 4, 3, 1, 2, and the interests array and
		// callback follow at the end.
		assertArrayEquals(new Object[]{2, 12, 5, "", 3, 25, 40, "US", 1, "D1", 160, 175, 50, 65, 2, 0, 4, 3, 1, 2, interests, callback},
				CapturingRequestShadows.lastArgs);
	}
}
