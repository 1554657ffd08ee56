package com.quatelin.livemodule.liveshow.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.personal.mypackage.AssetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import serverstub.Backend;
import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveBuyChatMinActivityTest {

	/**
	 * The live site sells chat minutes: a web-pay member's package shows them, and Get chat minutes opens the site's pay page;
	 * Add Credits opens the site's credits page, not Google Play's.
	 */
	@Test
	public void aWebPayMemberGetsChatMinutesAndCreditsOnTheSitesPayPages() throws Exception {
		Activity hub = LiveHub.open("webpay@example.com", "secret8");
		((ViewPager) hub.findViewById(R.id.viewPagerContent)).setCurrentItem(2);
		LauncherFlow.idle(1);
		View assets = LiveHub.fragmentView(hub, AssetsFragment.class);
		assertEquals(View.VISIBLE, assets.findViewById(R.id.cv_chat_min).getVisibility());

		assets.findViewById(R.id.btn_get_chat_min).performClick();
		assertEquals(LiveBuyChatMinActivity.class, LauncherFlow.openNext(hub).getClass());

		assets.findViewById(R.id.btn_add_credits).performClick();
		Activity credits = LauncherFlow.openNext(hub);
		assertEquals(LiveBuyCreditActivity.class, credits.getClass());
		assertTrue(shadowOf((WebView) credits.findViewById(R.id.owv_content)).getLastLoadedUrl().contains("/pay/credit?"));
		LauncherFlow.draw(credits, "live_buy_credit");
	}

	/** A Play member closes the order notice on 30 chat minutes; agreed to on 60 chat minutes, those are bought. */
	@Test
	public void afterClosingTheOrderNoticeTheChatMinutesTappedNextAreBought() {
		Activity hub = LiveHub.open();
		LiveState.get().account().orderDigest = "Chat minutes are not refunded.";
		Backend.get().purchasePaid = true;
		int minutes = LiveState.get().account().chatMinutes;
		RecyclerView list = LiveHub.openFromPackageTab(hub, R.id.btn_get_chat_min).findViewById(R.id.rcv_buy_stamps);
		LauncherFlow.idle(2);

		LauncherFlow.agreeToTheOrderNoticeOnTheSecondProduct(list);

		assertEquals(minutes + 60, LiveState.get().account().chatMinutes);
	}
}
