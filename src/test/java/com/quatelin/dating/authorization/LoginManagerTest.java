/*
 * Drives the login manager directly against the server stub and checks the state it keeps after a
 * refused and an accepted login. The site singletons are created before the manager. The manager
 * is logged out first because it outlives a single test. A listener records each login result in
 * order. Each login is followed by idling the main looper so its callback has arrived before the
 * state is asserted.
 */
package com.quatelin.dating.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * The login state the app rests on: a refused login leaves the member logged out with no session,
 * an accepted one keeps the member's LoginItem and session, and each result reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {

	@Test
	public void onlyAnAcceptedLoginKeepsTheSessionAndEachResultReachesTheListeners() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		DeviceIdManager.newInstance(app);
		SiteAuthManager.create(app);
		WebSiteManager.initInstance(app);
		LoginManager manager = LoginManager.newInstance(app);
		// the singleton outlives one test: start logged out
		manager.logout(true, false);
		// Lets the logout's posted work finish before the listener is added and the first login
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		final List<Boolean> results = new ArrayList<>();
		manager.addListener(new LoginManager.OnLoginManagerCallback() {
			@Override
			public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
				results.add(isSuccess);
			}

			@Override
			public void OnLogout(boolean isSuccess) {
			}
		});

		// Wrong password for a known member, so the server refuses it.
		manager.login("member@example.com", "wrong", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertFalse(results.get(0));
		assertEquals(LoginManager.LoginStatus.NONE, manager.getLoginStatus());
		assertNull(manager.getLoginItem());
		// A refused login leaves the session id as an empty string, not null.
		assertEquals("", manager.getSessionId());

		manager.login("member@example.com", "secret1", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, results.size());
		assertTrue(results.get(1));
		assertEquals(LoginManager.LoginStatus.LOGINED, manager.getLoginStatus());
		assertNotNull(manager.getLoginItem());
		// CM100001 is the man id the server holds for this member; the session id below must equal
		// the one the server issued at this login.
		assertEquals("CM100001", manager.getLoginItem().manid);
		assertEquals(Backend.get().session.sessionId, manager.getSessionId());
		assertEquals("member@example.com", manager.getLoginParam().email);
	}
}
