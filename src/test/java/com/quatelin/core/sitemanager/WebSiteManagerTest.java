/*
 * Tests how WebSiteManager filters server site-id lists and saves the valid sites that replace its
 * built-in list. setUp clears saved ids so each test starts from the built-in lists.
 */
package com.quatelin.core.sitemanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.request.item.ValidSiteIdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSiteManagerTest {

    private WebSiteManager manager;

    @Before
    public void setUp() {
        manager = WebSiteManager.initInstance(RuntimeEnvironment.getApplication());
        manager.clearValidSiteIds();
    }

    /**
     * Reduces items to their ids so results compare against Arrays.asList.
     */
    private static List<Integer> siteIds(List<ValidSiteIdItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (ValidSiteIdItem item : items) {
            ids.add(item.siteId);
        }
        return ids;
    }

    @Test
    public void validSitesAreOfferedInFixedOrderOncePerSite() {
        ValidSiteIdItem[] fromServer = {
                new ValidSiteIdItem(41, true), new ValidSiteIdItem(6, false), new ValidSiteIdItem(99, false),
                new ValidSiteIdItem(1, false), new ValidSiteIdItem(6, false)};
        // From 41, 6, 99, 1, 6 the result is 1, 6, 41: the unknown 99 is dropped, the duplicate 6
        // appears once, and the order is fixed rather than the server's.
        assertEquals(Arrays.asList(1, 6, 41), siteIds(manager.pickValidSites(fromServer)));
        // A null array gives an empty list, not null.
        assertEquals(0, manager.pickValidSites(null).size());
    }

    @Test
    public void savedValidSitesReplaceTheFullListUntilLogout() {
        assertEquals(Arrays.asList(WebSiteType.CharmLive, WebSiteType.AsiaMe, WebSiteType.CharmDate, WebSiteType.LatamDate),
                manager.getValidWebSiteTypes(true));
        // With false, CharmLive is left out, so three types remain in the same order.
        assertEquals(Arrays.asList(WebSiteType.AsiaMe, WebSiteType.CharmDate, WebSiteType.LatamDate),
                manager.getValidWebSiteTypes(false));

        manager.saveValidSiteIds(new ValidSiteIdItem[]{new ValidSiteIdItem(4, false), new ValidSiteIdItem(1, false)});
        // Saved ids keep the server's order, 4 then 1, and the true flag no longer adds CharmLive.
        assertEquals(Arrays.asList(WebSiteType.LatamDate, WebSiteType.CharmDate), manager.getValidWebSiteTypes(true));
        // an empty answer keeps what was saved
        manager.saveValidSiteIds(new ValidSiteIdItem[0]);
        assertEquals(Arrays.asList(WebSiteType.LatamDate, WebSiteType.CharmDate), manager.getValidWebSiteTypes(false));

        manager.clearValidSiteIds();
        // Clearing brings back the three built-in types.
        assertEquals(3, manager.getValidWebSiteTypes(false).size());
    }
}
