package com.quatelin.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.request.RequestOperator;

import org.robolectric.RuntimeEnvironment;

import serverstub.Backend;

/**
 * Shared test setup: a fresh backend, the app managers the dating screens use, and the member logged in;
 * also the local test site.
 */
public class DatingTestSupport {

	/** Resets the backend, starts the app managers, logs the member in and returns the application. */
	public static Application setUpLoggedInApp() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		Fresco.initialize(app);
		AppFrontBackHelper.newInstance(app);
		WebSiteConfigManager.newInstance(app);
		DeviceIdManager.newInstance(app);
		SiteAuthManager.create(app);
		WebSiteManager.initInstance(app);
		RequestOperator.newInstance(app);
		ContactsManager.newInstance(app);
		LadyDetailManager.newInstance(app);
		LoginManager.newInstance(app).login("member@example.com", "secret1", "");
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	/** Makes a CharmDate site on 127.0.0.1 the current site. */
	public static void useTestSite(WebSiteConfigManager sites) {
		sites.configWebsiteInfo("cd", new WebSiteBean(1, "http://127.0.0.1/cd", "cd", "cd", "cd", "cd", "cd", "cd",
				"http://127.0.0.1/www/cd", 0, R.color.theme_actionbar_secoundary, "/cache/cd", "cd", "", "", "", "", "", "", "", "", null));
		sites.setCurrentWebSite(WebSiteConfigManager.WebSiteType.CharmDate);
	}
}
