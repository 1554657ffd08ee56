/*
 * Checks that LocalCorePreferenceManager keeps saved objects, account info and several flags in
 * storage that any instance built on the same application reads. Each test gets a new manager on
 * the Robolectric application, and the default assertions rely on nothing having been stored
 * before the test starts.
 */
package com.quatelin.baselibs.datacache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quatelin.baselibs.bean.AccountInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalCorePreferenceManagerTest {

    private LocalCorePreferenceManager manager;

    @Before
    public void setUp() {
        manager = new LocalCorePreferenceManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedObjectsAreReturnedUntilRemoved() {
        manager.save("orders", new ArrayList<>(Arrays.asList("a1", "b2")));
        // a new manager reads the same store
        Object read = new LocalCorePreferenceManager(RuntimeEnvironment.getApplication()).getObject("orders");
        // List equality compares items in order, so the read object must be a List holding a1 then
        // b2.
        assertEquals(Arrays.asList("a1", "b2"), read);

        manager.remove("orders");
        // After remove, the key reads as null, the same as a key that was never saved.
        assertNull(manager.getObject("orders"));
        assertNull(manager.getObject("never-saved"));
    }

    @Test
    public void accountInfoIsKept() {
        assertNull(manager.getAccountInfo());
        AccountInfoBean bean = new AccountInfoBean();
        bean.account = "man@example.com";
        bean.password = "secret";
        bean.userId = "CM1";
        manager.saveAccountInfo(bean);

        AccountInfoBean read = manager.getAccountInfo();
        assertEquals("man@example.com", read.account);
        assertEquals("secret", read.password);
        assertEquals("CM1", read.userId);
        // type was never set on the bean, so Default is the value a new bean carries through save
        // and read.
        assertEquals(AccountInfoBean.LoginType.Default, read.type);
    }

    @Test
    public void defaultsBeforeAnythingIsSaved() {
        // -1 cannot be an enum ordinal, which starts at 0, so it shows that nothing was saved.
        assertEquals(-1, manager.getCurrentSelectedWebSiteTypeOrdinal());
        assertFalse(manager.getInstallLogSummitStatus());
        assertTrue(manager.getScheduleOneOnOneListHeaderStatus(0));

        manager.saveCurrentSelectedWebSiteTypeOrdinal(2);
        manager.saveInstallLogSummitedStatus();
        manager.saveScheduleOneOnOneListHeader(0, false);
        assertEquals(2, manager.getCurrentSelectedWebSiteTypeOrdinal());
        assertTrue(manager.getInstallLogSummitStatus());
        assertFalse(manager.getScheduleOneOnOneListHeaderStatus(0));
        // Header flags are kept per index: clearing index 0 leaves index 1 at its default true.
        assertTrue(manager.getScheduleOneOnOneListHeaderStatus(1));
    }
}
