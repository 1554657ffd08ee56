package com.quatelin.livemodule.liveshow.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.personal.mypackage.AssetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveBuyChatMinActivityTest {

	/** The live site sells chat minutes: a web-pay member's package shows them, and Get chat minutes opens the site's pay page. */
	@Test
	public void aWebPayMemberGetsChatMinutesOnTheSitesPayPage() {
		Activity hub = LiveHub.open("webpay@example.com", "secret8");
		((ViewPager) hub.findViewById(R.id.viewPagerContent)).setCurrentItem(2);
		LauncherFlow.idle(1);
		View assets = LiveHub.fragmentView(hub, AssetsFragment.class);
		assertEquals(View.VISIBLE, assets.findViewById(R.id.cv_chat_min).getVisibility());

		assets.findViewById(R.id.btn_get_chat_min).performClick();
		assertEquals(LiveBuyChatMinActivity.class, LauncherFlow.openNext(hub).getClass());
	}
}
