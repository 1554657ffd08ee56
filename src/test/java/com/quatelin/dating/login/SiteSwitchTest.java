/*
 * Covers two site changes made from Home's drawer. The first reaches Home on CharmDate through
 * MultiSiteLoginTest.logInOnSite and finds "Change site" in the drawer list by its text. It then
 * picks the second site in the dialog and waits for the transition screen to finish before
 * checking Home, the login and the current site. The second logs in, logs out, logs in again on
 * the login screen reached through the drawer, and counts the sites the change-site dialog offers.
 */
package com.quatelin.dating.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.dialog.DialogChangeWebSiteActivity;
import com.quatelin.core.urlhandle.UrlHandleDialogActivity;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A member logged in on CD opens "Change site" in Home's drawer, picks LD and is back on Home, on LD, still logged in.
 * Logged out and in again on the login screen, he is offered only his own sites there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiteSwitchTest {

	@Test
	public void siteSwitchDialogMovesTheMemberToLatamDateLoggedIn() throws Exception {
		// Row 0 is the first site, CharmDate; null skips the drawing.
		Activity home = MultiSiteLoginTest.logInOnSite(0, null);
		assertEquals(WebSiteConfigManager.WebSiteType.CharmDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
		ListView menu = home.findViewById(R.id.home_menu_list);
		// The scan covers every menu item and keeps the last match; -1 remains only if no item's
		// desc equals the string.
		int changeSite = -1;
		for (int i = 0; i < menu.getCount(); i++) {
			if (home.getString(R.string.home_menu_change_site).equals(((MenuHelper.MenuItem) menu.getAdapter().getItem(i)).desc)) {
				changeSite = i;
			}
		}
		// No view is passed; the found index serves as both position and id.
		menu.performItemClick(null, changeSite, changeSite);
		Activity dialog = LauncherFlow.openNext(home);
		assertTrue(dialog instanceof DialogChangeWebSiteActivity);
		LauncherFlow.draw(dialog, "site_switch_dialog");
		((ViewGroup) dialog.findViewById(R.id.layoutContent)).getChildAt(1).performClick();

		// Picking a site first starts UrlHandleDialogActivity; Home only comes after it has
		// finished.
		Activity transition = LauncherFlow.openNext(dialog);
		assertTrue(transition instanceof UrlHandleDialogActivity);
		for (int i = 0; i < 40 && !transition.isFinishing(); i++) {
			LauncherFlow.idle(0);
		}
		LauncherFlow.idle(2);
		assertTrue(LauncherFlow.openNext(null) instanceof HomeActivity);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals(WebSiteConfigManager.WebSiteType.LatamDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
	}

	@Test
	public void loginAgainAfterLogOutOffersOnlyTheMembersSites() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		LauncherFlow.openFromDrawer(home, R.string.home_menu_log_out);
		// After log-out the change-site entry opens a screen, and the screen it starts next is the
		// login screen.
		Activity login = LauncherFlow.openNext(LauncherFlow.openFromDrawer(home, R.string.home_menu_change_site));
		// Nothing is typed before the click, yet the login is expected to succeed.
		login.findViewById(R.id.btn_login).performClick();
		LauncherFlow.idle(1);
		assertTrue(LoginManager.getInstance().isLogined());

		Activity dialog = LauncherFlow.openFromDrawer(LauncherFlow.passGuide(LauncherFlow.openNext(login)), R.string.home_menu_change_site);
		ViewGroup sites = dialog.findViewById(R.id.layoutContent);
		// Only one site row, CharmDate, is expected for this member.
		assertEquals(1, sites.getChildCount());
		assertEquals("CharmDate", ((TextView) sites.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
	}
}
