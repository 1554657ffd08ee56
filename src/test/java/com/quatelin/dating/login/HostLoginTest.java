package com.quatelin.dating.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.impl.BaseApplicationImpl;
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
import org.robolectric.RuntimeEnvironment;

/**
 * A host app logs a member of several sites in through the app's login library: he picks LD and reaches Home.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLoginTest {

	@Test
	public void hostLoginOfASeveralSiteMemberReachesHomeOnTheChosenSite() {
		LauncherFlow.startFresh();
		Activity launcher = Robolectric.buildActivity(DefaultNewActivity.class).setup().get();
		LauncherFlow.idle(3);
		((BaseApplicationImpl) RuntimeEnvironment.getApplication()).getILibraryLoginImpl()
				.login(launcher, "multi@example.com", "secret2", "");
		Activity select = null;
		for (int i = 0; i < 40 && select == null; i++) {
			LauncherFlow.idle(0);
			select = LauncherFlow.openNext(launcher);
		}
		assertTrue(select instanceof CLKWebsiteSelectActivity);
		RecyclerView sites = select.findViewById(R.id.rcv_website);
		sites.findViewHolderForAdapterPosition(1).itemView.performClick();
		for (int i = 0; i < 40 && !select.isFinishing(); i++) {
			LauncherFlow.idle(0);
		}
		LauncherFlow.idle(2);

		Activity home = LauncherFlow.openNext(null);
		assertTrue(home instanceof HomeActivity);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals(WebSiteConfigManager.WebSiteType.LatamDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
	}
}
