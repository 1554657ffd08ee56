/*
 * Tests the Google Play credit store. The first test builds the store alone on a plain Application
 * and reads its packs. The second runs under QpidApplication, opens the store from the hub's
 * package tab and buys a pack through the order-notice flow. setUp logs in before both tests.
 */
package com.quatelin.livemodule.liveshow.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.QpidApplication;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serverstub.Backend;
import serverstub.live.LiveState;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GPBuyCreditActivityTest {

	@Before
	public void setUp() {
		LiveTestSupport.setUpLoggedInApp();
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theStoresCreditPacksAreOfferedAtTheirPrices() {
		GPBuyCreditActivity activity = Robolectric.buildActivity(GPBuyCreditActivity.class).setup().get();
		idle();
		// Advancing simulated time by five seconds also runs tasks posted with a delay, before
		// ll_body and the list are checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_body).getVisibility());
		RecyclerView list = activity.findViewById(R.id.rcv_buy_credits);
		assertEquals(3, list.getAdapter().getItemCount());
		// The first pack's price text has a space after the dollar sign.
		assertEquals("$ 39.99", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
	}

	/** The order notice is closed on the 16-credit pack; agreed to on the 32-credit pack, that pack is bought. */
	@Test
	@Config(application = QpidApplication.class)
	public void afterClosingTheOrderNoticeThePackTappedNextIsBought() {
		Activity hub = LiveHub.open();
		LiveState.get().account().orderDigest = "Credits are not refunded.";
		Backend.get().purchasePaid = true;
		// The balance is read before buying so the check can add the 32-credit pack; a start of 20
		// credits would expect 52.
		double credits = LiveState.get().member().credits;
		RecyclerView list = LiveHub.openFromPackageTab(hub, R.id.btn_add_credits).findViewById(R.id.rcv_buy_credits);
		LauncherFlow.idle(2);

		LauncherFlow.agreeToTheOrderNoticeOnTheSecondProduct(list);

		// A delta of 0 requires the two doubles to be exactly equal.
		assertEquals(credits + 32, LiveState.get().member().credits, 0);
	}
}
