package com.quatelin.dating.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.impl.BaseApplicationImpl;
import com.quatelin.baselibs.interfaces.ILibrary;
import com.quatelin.baselibs.interfaces.ILibraryLoginStatusListener;
import com.quatelin.baselibs.interfaces.LibraryType;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.SignUpTest;
import com.quatelin.dating.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A host app logs a member of several sites in through the app's login library: he picks LD and reaches Home, started
 * once. A man whose host login failed signs up with that e-mail: Home starts once and the host hears of no login.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLoginTest {

	/** What the host's login status listener heard: each login's success. */
	private final List<Boolean> logins = new ArrayList<>();
	private ILibrary library;

	@Test
	public void hostLoginOfASeveralSiteMemberReachesHomeOnTheChosenSite() {
		Activity launcher = startWithHostListener();
		library.login(launcher, "multi@example.com", "secret2", "");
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

		assertEquals(1, homesStarted());
		assertEquals(Arrays.asList(true), logins);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals(WebSiteConfigManager.WebSiteType.LatamDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
	}

	@Test
	public void signUpAfterAFailedHostLoginStartsHomeOnce() {
		Activity launcher = startWithHostListener();
		library.login(launcher, "peter@example.com", "secret9", "");
		LauncherFlow.idle(1);
		assertEquals(Arrays.asList(false), logins);

		SignUpTest.signUp(launcher, "peter@example.com", "secret9");
		LauncherFlow.idle(1);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals(1, homesStarted());
		assertEquals(Arrays.asList(false), logins);
	}

	/** A fresh start: the launcher, and the host's listener on the app's login library. */
	private Activity startWithHostListener() {
		LauncherFlow.startFresh();
		Activity launcher = Robolectric.buildActivity(DefaultNewActivity.class).setup().get();
		LauncherFlow.idle(3);
		library = ((BaseApplicationImpl) RuntimeEnvironment.getApplication()).getILibraryLoginImpl();
		library.registerLoginStatusListener(new ILibraryLoginStatusListener() {
			@Override
			public void onLogin(boolean isSuccess, String errno, String errmsg, String account, String password, String manId) {
				logins.add(isSuccess);
			}

			@Override
			public void onBackToLogin(LibraryType libraryType) {
			}
		});
		return launcher;
	}

	/** How many times the app started Home (every screen started so far is taken). */
	private static int homesStarted() {
		int homes = 0;
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(HomeActivity.class.getName())) {
				homes++;
			}
		}
		return homes;
	}
}
