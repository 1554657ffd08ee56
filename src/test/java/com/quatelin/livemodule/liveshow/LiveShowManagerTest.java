/*
 * Robolectric tests for logging in to the live module through LiveShowManager, and for how
 * UrlHandler routes an app URL to the mail editor. setUp builds a fresh state on each run. It
 * resets the stub backend, registers the device id and the live site (id 41) as current, creates
 * the manager and logs out. It also adds a listener that records each onLogin success flag. The
 * tests start a login, then idle the main looper so the queued work and callbacks run before they
 * assert.
 */
package com.quatelin.livemodule.liveshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.IAuthorizationListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveShowManagerTest {

	private Application app;
	/**
	 * Filled only by the listener added in setUp, with one entry per onLogin callback, so a size
	 * of 1 shows the login reported exactly once.
	 */
	private final List<Boolean> loginResults = new ArrayList<>();

	@Before
	public void setUp() {
		// A fresh stub server for each test, so a session made by an earlier test cannot let a
		// later login succeed.
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceIdManager.newInstance(app);
		WebSiteConfigManager sites = WebSiteConfigManager.newInstance(app);
		// Registers the live site under "live" with id 41, the same site id LiveTestSupport passes
		// to GetAuthToken.
		sites.configWebsiteInfo("live", new WebSiteBean(41, "http://127.0.0.1/live", "live", "live", "live", "live", "live", "live",
				"http://127.0.0.1/www/live", 0, 0, "/cache/live", "live", "", "", "", "", "", "", "", "", null));
		sites.setCurrentWebSite(WebSiteConfigManager.WebSiteType.CharmLive);
		LiveShowManager.getInstance(app);
		// Makes each test begin logged out, whatever state an earlier test left in the shared
		// LoginManager.
		LoginManager.getInstance().logout();
		LoginManager.getInstance().addListener(new IAuthorizationListener() {
			@Override
			public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
				loginResults.add(isSuccess);
			}

			@Override
			public void onLogout(boolean isSuccess) {
			}
		});
	}

	@Test
	public void loginOnTheDatingSessionGivesTheLoginItemOfTheMember() {
		// The dating-side login creates the session whose member id and token the live login then
		// uses.
		Backend.Session session = Backend.get().login("member@example.com", "secret1", "device-1");
		LiveShowManager manager = LiveShowManager.getInstance();

		// loginByToken does not finish at once: the status switches to Logining straight away, and
		// the result arrives only when the looper is idled.
		manager.loginByToken(session.member.manId, session.token);
		assertEquals(LoginManager.LoginStatus.Logining, LoginManager.getInstance().getLoginStatus());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, loginResults.size());
		assertTrue(loginResults.get(0));
		assertTrue(manager.isModuleLogined());
		assertEquals("CM100001", LoginManager.getInstance().getLoginItem().userId);
		assertEquals("Tom", LoginManager.getInstance().getLoginItem().nickName);
	}

	@Test
	public void loginWithoutADatingSessionFailsAndLeavesTheModuleLoggedOut() {
		// No dating login came first, so there is no session and this login must fail.
		LiveShowManager.getInstance().login("member@example.com", "secret1", "");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, loginResults.size());
		assertFalse(loginResults.get(0));
		// A failed login leaves the status at Default, not Logining, and leaves no login item.
		assertEquals(LoginManager.LoginStatus.Default, LoginManager.getInstance().getLoginStatus());
		assertNull(LoginManager.getInstance().getLoginItem());
	}

	@Test
	public void urlHandlerOpensTheMailEditorOfTheAnchorAndIgnoresOtherServices() {
		// A bare activity whose shadow records what handleUrl starts.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		UrlHandler handler = new UrlHandler(activity);

		// The built URL names anchor CV100001, and handling it starts MailReplyActivity with that
		// id in its extras.
		assertTrue(handler.handleUrl(LiveUrlBuilder.createSendMailActivityUrl("CV100001")));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MailReplyActivity.class.getName(), mail.getComponent().getClassName());
		assertTrue(mail.getExtras().toString().contains("CV100001"));

		// The same module and anchor under service=qn are refused: handleUrl returns false and no
		// activity is started.
		assertFalse(handler.handleUrl("quatelin://app/open?service=qn&module=sendmail&anchorid=CV100001"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
