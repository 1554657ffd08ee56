/*
 * Tests ModuleManager with AppLinkUrlHandlerTest's fake module and site setup, where CharmDate is
 * current and LatamDate is configured, both on the fake module. Changing site starts
 * UrlHandleDialogActivity with a link that names the target site id and the module's service name.
 * Launching passes the URL to that site's module, and URL flags reach the registered modules.
 */
package com.quatelin.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.urlhandle.AppLinkUrlHandlerTest;
import com.quatelin.core.urlhandle.UrlHandleDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    private Application app;
    private AppLinkUrlHandlerTest.FakeModule module;
    private ModuleManager moduleManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        module = new AppLinkUrlHandlerTest.FakeModule();
        AppLinkUrlHandlerTest.configureSites(app, module);
        moduleManager = new ModuleManager(app);
    }

    @Test
    public void siteChangeAndLaunchGoToTheSitesOwnModule() {
        moduleManager.doChangeWebSite(WebSiteType.LatamDate);
        // Robolectric records started activities; this takes the one doChangeWebSite started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UrlHandleDialogActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("dialogUrl"));
        assertEquals("4", url.getQueryParameter("site"));
        // 4 comes from LatamDate's bean and qn from FakeModule.getModuleServiceName.
        assertEquals("qn", url.getQueryParameter("service"));

        moduleManager.launchWebSiteModule(WebSiteType.LatamDate, "quatelin://app/open?module=chat", "push", false);
        assertEquals("quatelin://app/open?module=chat", module.launchedUrl);
        // Reset so the next check sees only a new launch.
        module.launchedUrl = null;
        // a site without a module is ignored
        moduleManager.launchWebSiteModule(WebSiteType.AsiaMe, "quatelin://app/open", "push", false);
        assertNull(module.launchedUrl);
    }

    @Test
    public void urlFlagsReachEveryModuleAndAProxyIsKeptUntilReplaced() {
        // Registering the same module twice returns false the second time.
        assertTrue(moduleManager.registerModule(module));
        assertFalse(moduleManager.registerModule(module));

        moduleManager.applyUrlFlags("quatelin://app/open?test=1&proxy=127.0.0.1:8888");
        assertTrue(module.forTest);
        // test=1 turns test mode on, and the proxy value is passed on unchanged.
        assertEquals("127.0.0.1:8888", module.proxy);

        moduleManager.applyUrlFlags("quatelin://app/open?module=main");
        assertFalse(module.forTest);
        // Without test the flag turns off, but a missing proxy leaves the earlier proxy in place.
        assertEquals("127.0.0.1:8888", module.proxy);
    }
}
