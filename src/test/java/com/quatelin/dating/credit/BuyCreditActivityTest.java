/*
 * Logs in as the web-pay member, taps Home's Credits tile and checks that the next activity is the
 * buy-credit screen. Robolectric's WebView shadow records the last URL the screen's web view
 * loaded, and the test reads that URL's last path segment and its ordertype query parameter.
 */
package com.quatelin.dating.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A member who pays on the web gets the site's pay page for credits from Home's Credits, not the Play screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyCreditActivityTest {

	@Test
	public void webPayMemberGetsTheSitesPayPageForCredits() throws Exception {
		Activity home = LauncherFlow.logInToHome("webpay@example.com", "secret8");
		home.findViewById(R.id.llCredits).performClick();
		Activity buy = LauncherFlow.openNext(home);
		assertTrue(String.valueOf(buy), buy instanceof BuyCreditActivity);

		Uri page = Uri.parse(shadowOf((WebView) buy.findViewById(R.id.buy_credit_webview)).getLastLoadedUrl());
		// lastIndexOf('/') keeps the slash, so only the final segment is compared and the host or
		// any leading path does not matter; a URL ending in /site/pay yields "/pay".
		assertEquals("/pay", page.getPath().substring(page.getPath().lastIndexOf('/')));
		// The expected value comes from the helper's own AddCredit code, so the check follows that
		// mapping rather than a fixed number.
		assertEquals(String.valueOf(BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit)), page.getQueryParameter("ordertype"));
	}
}
