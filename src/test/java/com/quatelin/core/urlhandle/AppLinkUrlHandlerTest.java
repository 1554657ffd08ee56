/*
 * Tests when AppLinkUrlHandler consumes an app link by opening the site-switch dialog, and when it
 * returns false and leaves the link to the caller. A link is handled when it names a site other
 * than the current one or when the module reports a service conflict for it; the dialog then
 * receives the link unchanged as its dialogUrl extra. FakeModule and configureSites are public and
 * static so ModuleManagerTest reuses the same setup.
 */
package com.quatelin.core.urlhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.sitemanager.SiteAuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLinkUrlHandlerTest {

    private Application app;
    private FakeModule module;

    /** Answers the conflict status it is given and records what the core asks of it. */
    public static class FakeModule implements IModule {
        /**
         * Returned by checkServiceConflictStatus for any domain; tests set it to force or remove a
         * conflict.
         */
        public ServiceConflictStatusEnum conflict = ServiceConflictStatusEnum.NoConflict;
        public String launchedUrl;
        /**
         * Boxed so that null shows setForTest was never called.
         */
        public Boolean forTest;
        public String proxy;
        @Override public void initOrResetModule(WebSiteBean site) {}
        @Override public void setOnMoudleListener(IModuleListener moduleListener) {}
        @Override public void setForTest(boolean isTest) { forTest = isTest; }
        @Override public void setProxy(String proxyUrl) { proxy = proxyUrl; }
        /**
         * The service name that the links' service=qn parameter matches and that ModuleManagerTest
         * expects in the site-change link.
         */
        @Override public String getModuleServiceName() { return "qn"; }
        @Override public boolean isModuleLogined() { return false; }
        @Override public void login(String email, String password, String token) {}
        @Override public void loginByToken(String manId, String token) {}
        @Override public void logout() {}
        @Override public void getVerifyCode(OnGetVerifyCodeCallback verifyCodeCallback) {}
        @Override public void getUserValidSite(String email, String password, boolean rememberPwd, OnGetValidSiteResultListener resultListener) {}
        @Override public void getWebSiteToken(WebSiteType webSiteType, OnGetTokenCallback callback) {}
        @Override public void startChangeWebSite() {}
        @Override public boolean stopFunctions() { return true; }
        @Override public ServiceConflictStatusEnum checkServiceConflictStatus(String newSiteDomain) { return conflict; }
        @Override public String getServiceConflictTips(String newSiteDomain) { return ""; }
        /**
         * Records the URL instead of opening anything, so tests can check which module was
         * launched.
         */
        @Override public void launchModuleWithUrl(String url, String title, boolean isHttps) { launchedUrl = url; }
        @Override public void onModuleGAEvent(String category, String action, String label) {}
        @Override public void onPushClickGAReport(String trackerScreenName) {}
    }

    /**
     * Same bean shape as in WebSiteConfigManagerTest: only the site id and key vary, and the URLs
     * are on 127.0.0.1.
     */
    public static WebSiteBean bean(int siteId, String key) {
        return new WebSiteBean(siteId, "http://127.0.0.1/" + key, key, key, key, key, key, key,
                "http://127.0.0.1/www/" + key, 0, 0, "/cache/" + key, key, "", "", "", "", "", "", "", "", null);
    }

    /** CharmDate (site 1) current, LatamDate (site 4) configured, both served by the given module. */
    public static void configureSites(Application app, IModule module) {
        // Beans are registered before modules are attached to their types, and the current site is
        // set once both sites exist.
        WebSiteConfigManager manager = WebSiteConfigManager.newInstance(app);
        manager.configWebsiteInfo("cd", bean(1, "cd"));
        manager.configWebsiteInfo("ld", bean(4, "ld"));
        manager.configWebsiteModule(WebSiteType.CharmDate, module);
        manager.configWebsiteModule(WebSiteType.LatamDate, module);
        // Site 1 becomes the current site, so links with site=1 count as its own.
        manager.setCurrentWebSite(WebSiteType.CharmDate);
        SiteAuthManager.create(app);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        module = new FakeModule();
        configureSites(app, module);
    }

    private Intent nextStarted() {
        // Robolectric returns started activities in order, and null when none remains.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksOfTheCurrentSiteWithoutConflictAreLeftToTheCaller() {
        AppLinkUrlHandler handler = new AppLinkUrlHandler(app);
        // Current site and the module's own service with no conflict: the handler returns false.
        assertFalse(handler.handleLinkUrl("quatelin://app/open?service=qn&site=1&module=chat"));
        assertFalse(handler.handleLinkUrl("quatelin://app/open?module=main"));
        // An empty link also returns false; none of the three starts an activity.
        assertFalse(handler.handleLinkUrl(""));
        assertNull(nextStarted());
    }

    @Test
    public void anotherSiteOrAServiceConflictOpensTheSwitchDialogWithTheLink() {
        AppLinkUrlHandler handler = new AppLinkUrlHandler(app);
        String otherSite = "quatelin://app/open?service=qn&site=4&module=chat";
        // site=4 differs from the current site 1, so the handler takes the link.
        assertTrue(handler.handleLinkUrl(otherSite));
        Intent intent = nextStarted();
        assertEquals(UrlHandleDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(otherSite, intent.getStringExtra("dialogUrl"));

        // The same fake now reports a conflict, so even a site-1 link naming another service is
        // handled.
        module.conflict = ServiceConflictStatusEnum.NormalConflict;
        String sameSite = "quatelin://app/open?service=live&site=1";
        assertTrue(handler.handleLinkUrl(sameSite));
        // Each handled link starts its own dialog, read here in order.
        assertEquals(sameSite, nextStarted().getStringExtra("dialogUrl"));
    }
}
