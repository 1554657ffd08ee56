package com.quatelin.dating.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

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
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiteSwitchTest {

	@Test
	public void siteSwitchDialogMovesTheMemberToLatamDateLoggedIn() throws Exception {
		Activity home = MultiSiteLoginTest.logInOnSite(0, null);
		assertEquals(WebSiteConfigManager.WebSiteType.CharmDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
		ListView menu = home.findViewById(R.id.home_menu_list);
		int changeSite = -1;
		for (int i = 0; i < menu.getCount(); i++) {
			if (home.getString(R.string.home_menu_change_site).equals(((MenuHelper.MenuItem) menu.getAdapter().getItem(i)).desc)) {
				changeSite = i;
			}
		}
		menu.performItemClick(null, changeSite, changeSite);
		Activity dialog = LauncherFlow.openNext(home);
		assertTrue(dialog instanceof DialogChangeWebSiteActivity);
		LauncherFlow.draw(dialog, "site_switch_dialog");
		((ViewGroup) dialog.findViewById(R.id.layoutContent)).getChildAt(1).performClick();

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
}
