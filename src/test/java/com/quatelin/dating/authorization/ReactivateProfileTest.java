/*
 * Covers logging in again from the login screen Home opens for a logged-out member. Each test logs
 * in through LauncherFlow, logs out from Home's menu, then taps Favorites. That opens a choice
 * screen and from it the login screen, chained through openNext. The screens are drawn in a
 * 360x640 dp xxhdpi configuration, which at three pixels per dp is the 1080x1920 size LauncherFlow
 * draws at.
 */
package com.quatelin.dating.authorization;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import serverstub.Backend;

/**
 * Logging in again from Home's guest login screen: a member whose profile the server deactivated is offered the
 * reactivation, reactivates his profile and is logged in on Home; an account with no site is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReactivateProfileTest {

	@Test
	public void deactivatedMemberReactivatesAndLogsIn() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// The refusal is set only after the first login has reached Home, so it is the later login
		// from the guest screen that the server refuses with this code.
		Backend.get().findMember("member@example.com").refusal = "MBCE1006";
		clickMenu(home, R.string.home_menu_log_out);
		clickMenu(home, R.string.home_menu_favorites);
		Activity choice = LauncherFlow.openNext(home);
		Activity login = LauncherFlow.openNext(choice);
		// Nothing is typed: the login runs with the fields as the screen opened them.
		login.findViewById(R.id.btn_login).performClick();
		LauncherFlow.idle(1);

		Activity reactivate = LauncherFlow.openNext(login);
		assertTrue(reactivate instanceof ReactivateProfileActivity);
		LauncherFlow.draw(reactivate, "reactivate_profile");
		reactivate.findViewById(R.id.btnCoutinue).performClick();
		LauncherFlow.idle(1);
		assertTrue(reactivate.isFinishing());
		// Robolectric does not deliver a finished activity's result on its own; this hands the
		// login screen the reactivation's result code, matched to its request by the
		// reactivation's intent.
		shadowOf(login).receiveResult(reactivate.getIntent(), shadowOf(reactivate).getResultCode(), null);
		LauncherFlow.idle(1);

		assertTrue(LauncherFlow.openNext(login) instanceof HomeActivity);
		assertTrue(LoginManager.getInstance().isLogined());
	}

	@Test
	public void accountWithNoSiteIsRefusedFromTheGuestLogin() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		clickMenu(home, R.string.home_menu_log_out);
		clickMenu(home, R.string.home_menu_favorites);
		// The first openNext is the choice screen Favorites started, the second the login screen
		// that screen started.
		Activity login = LauncherFlow.openNext(LauncherFlow.openNext(home));
		LauncherFlow.draw(login, "login_by_home");
		((CircularEditText) login.findViewById(R.id.cdt_account)).setText("nosite@example.com");
		((CircularEditText) login.findViewById(R.id.cdt_pw)).setText("secret11");
		login.findViewById(R.id.btn_login).performClick();
		LauncherFlow.idle(1);

		// An account with no site ends on the no-site error screen and stays logged out.
		Activity refused = LauncherFlow.openNext(login);
		assertTrue(String.valueOf(refused), refused instanceof LoginNoAuthErrorActivity);
		assertFalse(LoginManager.getInstance().isLogined());
		LauncherFlow.draw(refused, "login_no_site");
	}

	/**
	 * Taps the menu entry whose text equals the string resource, by position and with no view,
	 * then lets the looper run; every matching entry is tapped.
	 */
	private static void clickMenu(Activity home, int name) {
		ListView menu = home.findViewById(R.id.home_menu_list);
		for (int i = 0; i < menu.getCount(); i++) {
			if (home.getString(name).equals(((MenuHelper.MenuItem) menu.getAdapter().getItem(i)).desc)) {
				menu.performItemClick(null, i, i);
			}
		}
		LauncherFlow.idle(1);
	}
}
