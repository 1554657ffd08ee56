/*
 * Checks the static UrlManager entry points against app-scheme and web links. For these cases
 * needLogin should be true for app open links whose module is neither main nor login. It should be
 * false for an app link with no module, for a web link and for null. openUrl should start the
 * module's screen with the link's parameters in its extras, start Home for a link with only a site
 * parameter and return false with nothing started for an unknown module. Web links should go to an
 * ACTION_VIEW intent.
 */
package com.quatelin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlManagerTest {

    @Test
    public void onlyAppLinksBeyondHomeAndLoginNeedLogin() {
        assertTrue(UrlManager.needLogin("quatelin://app/open?module=chat&ladyid=P1"));
        assertTrue(UrlManager.needLogin("quatelin://app/open?module=addcredit"));
        assertFalse(UrlManager.needLogin("quatelin://app/open?module=main"));
        assertFalse(UrlManager.needLogin("quatelin://app/open?module=login"));
        // A site parameter without a module does not require login.
        assertFalse(UrlManager.needLogin("quatelin://app/open?site=1"));
        // A module parameter on a web link does not make it need login.
        assertFalse(UrlManager.needLogin("http://127.0.0.1/page?module=chat"));
        assertFalse(UrlManager.needLogin(null));
    }

    @Test
    public void appLinksOpenTheirModulesScreenAndWebLinksTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(UrlManager.openUrl(app, "quatelin://app/open?module=ladydetail&ladyid=P580502"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LadyDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extras are checked through their string form, so only the presence of the id is
        // asserted, not the key it is stored under.
        assertTrue(intent.getExtras().toString().contains("P580502"));

        assertTrue(UrlManager.openUrl(app, "quatelin://app/open?site=1"));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertFalse(UrlManager.openUrl(app, "quatelin://app/open?module=nosuchmodule"));
        // getNextStartedActivity removes each intent it returns, so null here shows that the
        // failed open started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(UrlManager.openUrl(app, "https://127.0.0.1/help"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://127.0.0.1/help", intent.getDataString());
    }
}
