/*
 * Checks that an in-list advert's show and click counts are saved per advert space and sent with
 * the next advert request for that space. A Robolectric shadow replaces the request call, records
 * its arguments and returns without sending anything. The reporter is fed one show, one click and
 * one more show, waiting after each until the saved counts match. Then an advert request is made
 * and its recorded arguments are compared.
 */
package com.quatelin.dating.advertisement;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.request.OnAdWomanListAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdWomanListAdvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * In-list adverts: shows and clicks of an advert are counted per advert space (the event that
 * brings a new advert id is not counted), kept across requests, and sent with the next advert
 * request of that space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AdvertEventReporterTest.CapturingAdvert.class)
public class AdvertEventReporterTest {

	@Implements(RequestJniAdvert.class)
	public static class CapturingAdvert {
		/**
		 * Static, so the test can read what the last request carried; each call overwrites it.
		 */
		static Object[] lastWomanListArgs;

		@Implementation
		protected static long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, int spaceType,
				OnAdWomanListAdvertCallback callback) {
			// The space type arrives as an int, which is why the assertion compares it with
			// SpaceA's ordinal.
			lastWomanListArgs = new Object[]{advertId, showTimes, clickTimes, spaceType};
			return 1;
		}
	}

	/**
	 * Polls up to 100 times at 10 ms, about one second, so a save that lands later still counts;
	 * on timeout it returns without failing and the final assertion reports the wrong counts.
	 */
	private static void waitForCounts(Application app, int shows, int clicks) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			AdWomanListRangAdvertItem saved = AdFlowerGiftAdvertManager.getWomanListRangAdvertItem(app, RequestJniAdvert.AdvertSpaceType.SpaceA);
			if (saved != null && saved.showTimes == shows && saved.clickTimes == clicks) {
				return;
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void countsOfASpaceGoWithItsNextRequest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DeviceIdManager.newInstance(app);
		AdWomanListRangAdvertItem item = new AdWomanListRangAdvertItem();
		item.adWomanListAdvert = new AdWomanListAdvert();
		item.adWomanListAdvert.id = "AD1";
		item.advertSpaceType = RequestJniAdvert.AdvertSpaceType.SpaceA;

		AdvertEventReporter reporter = new AdvertEventReporter(app);
		// The first show brings the new advert id AD1 and is not counted, so the saved counts stay
		// 0 shows and 0 clicks.
		reporter.onAdShown(item);
		waitForCounts(app, 0, 0);
		reporter.onAdClicked(item);
		waitForCounts(app, 0, 1);
		// After the click (0, 1), this second show is counted, giving 1 show and 1 click.
		reporter.onAdShown(item);
		waitForCounts(app, 1, 1);

		new AdWomanListAdvertManager(app).requestAd(10, 20);
		// Runs the work the request posted to the main looper before the captured arguments are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[]{"AD1", 1, 1, RequestJniAdvert.AdvertSpaceType.SpaceA.ordinal()}, CapturingAdvert.lastWomanListArgs);
	}
}
