/*
 * Drives a member of several sites from a fresh launcher through the login screen and the site
 * list it then shows, on to Home. logInOnSite does the whole walk and returns the screen started
 * once the login screen has finished. SiteSwitchTest also calls it, with another row and no
 * drawing. Server answers and screen starts land over several looper passes, so each wait polls
 * LauncherFlow.idle for a bounded number of rounds and stops as soon as its condition holds. The
 * test then checks the login, the current site and Home's lady list.
 */
package com.quatelin.dating.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A member of several sites logs in from the launcher, is shown his sites, picks LD and reaches Home on LD, listing LD's ladies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiSiteLoginTest {

	@Test
	public void severalSiteMemberPicksLatamDateAndReachesHome() throws Exception {
		// Row 1 is the second of the three site rows, which the assertions below expect to be
		// LatamDate.
		Activity home = logInOnSite(1, "login_site_select");

		assertTrue(home instanceof HomeActivity);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals(WebSiteConfigManager.WebSiteType.LatamDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
		// Home lists LD's ladies
		RecyclerView ladies = home.findViewById(R.id.ladylist);
		// The list fills only after Home's own request is answered: up to 30 idle rounds, ending
		// at the first item.
		for (int i = 0; i < 30 && ladies.getAdapter().getItemCount() == 0; i++) {
			LauncherFlow.idle(1);
		}
		// Exactly one lady is expected, so child 0's name is that lady's.
		assertEquals(1, ladies.getAdapter().getItemCount());
		assertEquals("Maria", ((TextView) ladies.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
	}

	/** From the launcher, logs multi@example.com in, picks the site row (CD, LD, live) and returns the screen then shown. */
	static Activity logInOnSite(int row, String drawName) throws Exception {
		LauncherFlow.startFresh();
		Activity launcher = Robolectric.buildActivity(DefaultNewActivity.class).setup().get();
		// Lets the launcher's startup work settle before its log-in link is clicked.
		LauncherFlow.idle(3);
		launcher.findViewById(R.id.act_default_new_tv_logIn).performClick();
		Activity login = LauncherFlow.openNext(launcher);
		((CircularEditText) login.findViewById(R.id.cdt_account)).setText("multi@example.com");
		((CircularEditText) login.findViewById(R.id.cdt_pw)).setText("secret2");
		((Button) login.findViewById(R.id.btn_login)).performClick();
		// The site list exists inside the login screen only after the login answer arrives, so it
		// is looked up again after each idle round, up to 40 times.
		RecyclerView sites = null;
		for (int i = 0; i < 40 && sites == null; i++) {
			LauncherFlow.idle(0);
			sites = login.findViewById(R.id.rcv_website);
		}
		// One more round lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition
		// below needs the row bound.
		LauncherFlow.idle(1);
		assertEquals(3, sites.getAdapter().getItemCount());
		// A null drawName skips the drawing, as SiteSwitchTest does.
		if (drawName != null) {
			LauncherFlow.draw(login, drawName);
		}
		sites.findViewHolderForAdapterPosition(row).itemView.performClick();
		// Picking a site finishes the login screen once that site's login is done.
		for (int i = 0; i < 40 && !login.isFinishing(); i++) {
			LauncherFlow.idle(0);
		}
		LauncherFlow.idle(2);
		// With a site picked the login screen is finishing, and the screen it started is returned
		// for the caller to check.
		return LauncherFlow.openNext(null);
	}
}
