/*
 * Logs in to Home, then opens each link built by QNUrlBuilder through a UrlRouter on the Home
 * activity and checks which activity that starts. Each row of the table pairs a link with the
 * expected screen class. LauncherFlow.idle(0) lets the router's work run, and
 * LauncherFlow.openNext returns the started activity, or null when none started. A last link,
 * built with the SYSTEMBROWSER advert open type, should instead start an ACTION_VIEW intent whose
 * data is the advert address unchanged.
 */
package com.quatelin.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.admirer.AdmirersListActivity2021;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.emf.EMFListActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.UrlRouter;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.request.item.AdMainAdvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each link the dating module builds, opened from Home as Home opens its banners and bubbles, starts its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QNUrlLinksTest {

	@Test
	public void eachBuiltLinkOpensItsScreen() {
		Activity home = LauncherFlow.logInToHome();
		// Each row holds the built link and the Activity class it should start; two rows expect
		// Home itself and the login row expects the first-time login screen.
		Object[][] links = {
				{QNUrlBuilder.CreateChatTalkLink("P580001", "Anna", ""), ChatActivity.class},
				{QNUrlBuilder.CreateCamshareNotificationUrl("P580001", "Anna"), CamShareActivity2020.class},
				{QNUrlBuilder.createVoucherOpenLadyDetail(WebSiteType.CharmDate, "P580001"), LadyDetailActivity.class},
				{QNUrlBuilder.createAdmirerDetail(WebSiteType.CharmDate, "admire-1", "P580002"), LadyDetailActivity.class},
				{QNUrlBuilder.createAdmirerList(WebSiteType.CharmDate), AdmirersListActivity2021.class},
				{QNUrlBuilder.createVoucherOpenOnlineLady(WebSiteType.CharmDate), HomeActivity.class},
				{QNUrlBuilder.createOnlineLadyForListType(WebSiteType.CharmDate, 1), HomeActivity.class},
				{QNUrlBuilder.CreateEMFNotificationUrl(), EMFListActivity.class},
				{QNUrlBuilder.CreateLiveNotificationUrl(), ContactsInviteListActivity.class},
				{QNUrlBuilder.createOpenLoginUrl(WebSiteType.CharmDate, "member@example.com", "", true), LoginFirstTimeActivity.class},
		};
		for (Object[] link : links) {
			// A newly built router handles each link.
			new UrlRouter(home).openUrl((String) link[0]);
			LauncherFlow.idle(0);
			Activity opened = LauncherFlow.openNext(home);
			// The link text is the assertion message, so a failure names the link; when nothing
			// started, null is compared with the expected class and the assertion fails.
			assertEquals((String) link[0], link[1], opened == null ? null : opened.getClass());
		}

		// The open type is passed as the SYSTEMBROWSER constant's ordinal.
		new UrlRouter(home).openUrl(QNUrlBuilder.CreatePushAdvertNotificationUrl(AdMainAdvert.OpenType.SYSTEMBROWSER.ordinal(),
				"http://127.0.0.1/ad/spring"));
		// The intent started from Home is read from Robolectric's record of started activities.
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1/ad/spring", browser.getDataString());
	}
}
