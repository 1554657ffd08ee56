package com.quatelin.livemodule.liveshow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveSiteEntryTest {

	/** Home's "live" button passes the site-change screen, logs in to live and opens the live site's main screen. */
	@Test
	public void homeLiveButtonOpensTheLiveSite() {
		Activity home = LauncherFlow.logInToHome();
		home.findViewById(R.id.common_button_to_live).performClick();
		LauncherFlow.idle(2);
		Activity siteChange = LauncherFlow.openNext(null);
		Activity live = LauncherFlow.openNext(siteChange);

		assertEquals(MainFragmentActivity.class, live.getClass());
		assertFalse(live.isFinishing());
	}
}
