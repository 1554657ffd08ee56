/*
 * Tests WebSiteConfigManager's mapping of site id strings to WebSiteType, its lookup of configured
 * beans and its current-site selection, plus CoreUrlHelper's site-change links and query
 * rewriting. setUp registers four beans under site ids 1, 4, 6 and 41, the ids the parsing test
 * expects for CharmDate, LatamDate, AsiaMe and CharmLive.
 */
package com.quatelin.baselibs.websitemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSiteConfigManagerTest {

    private WebSiteConfigManager manager;

    /**
     * Only the site id and key vary; the key fills the text slots and both URLs point at
     * 127.0.0.1.
     */
    private static WebSiteBean bean(int siteId, String key) {
        return new WebSiteBean(siteId, "http://127.0.0.1/" + key, key, key, key, key, key, key,
                "http://127.0.0.1/www/" + key, 0, 0, "/cache/" + key, key, "", "", "", "", "", "", "", "", null);
    }

    @Before
    public void setUp() {
        manager = WebSiteConfigManager.newInstance(RuntimeEnvironment.getApplication());
        // site ids of the four sites as in siteIdArray
        manager.configWebsiteInfo("cd", bean(1, "cd"));
        manager.configWebsiteInfo("ld", bean(4, "ld"));
        manager.configWebsiteInfo("am", bean(6, "am"));
        manager.configWebsiteInfo("cl", bean(41, "cl"));
    }

    @Test
    public void siteIdsParseToTheirSiteAndUnknownIdsToNull() {
        assertEquals(WebSiteType.CharmDate, WebSiteConfigManager.ParsingWebSiteLocalId("1"));
        assertEquals(WebSiteType.LatamDate, WebSiteConfigManager.ParsingWebSiteLocalId("4"));
        assertEquals(WebSiteType.AsiaMe, WebSiteConfigManager.ParsingWebSiteLocalId("6"));
        assertEquals(WebSiteType.CharmLive, WebSiteConfigManager.ParsingWebSite("41"));
        // An unknown number or non-numeric text gives null rather than an exception, as does a
        // null id.
        assertNull(WebSiteConfigManager.ParsingWebSiteLocalId("0"));
        assertNull(WebSiteConfigManager.ParsingWebSiteLocalId("abc"));
        assertNull(WebSiteConfigManager.ParsingWebSite(null));
    }

    @Test
    public void beansAreFoundByTheirSiteAndCurrentSiteFollowsSelection() {
        // Lookup by type returns the bean registered with site id 4; a null type yields null.
        assertEquals(4, manager.getWebsiteByWebType(WebSiteType.LatamDate).getSiteId());
        assertNull(manager.getWebsiteByWebType(null));

        manager.setCurrentWebSite(WebSiteType.AsiaMe);
        assertEquals(WebSiteType.AsiaMe, manager.getCurrentWebSiteType());
        assertEquals(6, manager.getCurrentWebSite().getSiteId());
        // The current site's id comes back as the string "6".
        assertEquals("6", manager.getCurrentSiteId());
        assertTrue(manager.isCurrentSite(WebSiteType.AsiaMe));
        assertFalse(manager.isCurrentSite(WebSiteType.CharmDate));
        assertFalse(manager.isCurrentSite(null));

        // a null selection keeps the current site
        manager.setCurrentWebSite(null);
        assertEquals(WebSiteType.AsiaMe, manager.getCurrentWebSiteType());
    }

    @Test
    public void siteChangeUrlLeadsBackToItsSite() {
        // The change link carries site id 4, which getUrlSiteId reads back and getTargetWebType
        // maps to the same enum constant, so assertSame holds.
        String url = CoreUrlHelper.createWebSiteChangeUrl(WebSiteType.LatamDate);
        assertEquals("4", CoreUrlHelper.getUrlSiteId(url));
        assertSame(WebSiteType.LatamDate, CoreUrlHelper.getTargetWebType(url));
        // A link without a site parameter has no target type.
        assertNull(CoreUrlHelper.getTargetWebType("quatelin://app/open?module=main"));
    }

    @Test
    public void replaceUrlAssignKeyValueReplacesOrAddsOneParameter() {
        String replaced = CoreUrlHelper.replaceUrlAssignKeyValue("quatelin://app/open?site=1&module=chat", "site", "6");
        assertEquals("6", CoreUrlHelper.getUrlSiteId(replaced));
        // The existing value is replaced in place: site=1 becomes site=6 and module keeps its
        // position.
        assertEquals("quatelin://app/open?site=6&module=chat", replaced);
        String added = CoreUrlHelper.replaceUrlAssignKeyValue("quatelin://app/open?module=chat", "service", "qn");
        // A missing key is appended after the existing query with an ampersand.
        assertEquals("quatelin://app/open?module=chat&service=qn", added);
    }
}
