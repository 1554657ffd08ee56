/*
 * Checks AppsFlyerSpUtil's per-key list of upload times stored in Robolectric's preferences, and
 * AppsFlyerTimeStampUtil's one-day check. The logged-in and guest lists get separate keys from
 * getKeyOpenTimeList, so saving under one leaves the other empty.
 */
package com.quatelin.baselibs.appsflyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsFlyerSpUtilTest {

    @Test
    public void uploadTimesAccumulatePerKeyAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        String authKey = AppsFlyerSpUtil.getKeyOpenTimeList(true);
        String guestKey = AppsFlyerSpUtil.getKeyOpenTimeList(false);
        // A key never written reads as null, not as an empty array.
        assertNull(AppsFlyerSpUtil.getUploadTimeStamps(context, authKey));

        AppsFlyerSpUtil.saveUploadTimeStamp(context, 1700000000123L, authKey);
        // 1700000100999 ms becomes 1700000100: the 999 ms are dropped, not rounded up.
        AppsFlyerSpUtil.saveUploadTimeStamp(context, 1700000100999L, authKey);
        // milliseconds are handed out as whole seconds, in saving order
        assertArrayEquals(new int[]{1700000000, 1700000100}, AppsFlyerSpUtil.getUploadTimeStamps(context, authKey));
        assertNull(AppsFlyerSpUtil.getUploadTimeStamps(context, guestKey));

        AppsFlyerSpUtil.clearUploadTimeStampList(context, authKey);
        assertNull(AppsFlyerSpUtil.getUploadTimeStamps(context, authKey));
        // After clearing, the parsed list is null while the raw stored string is empty.
        assertEquals("", AppsFlyerSpUtil.getUploadTimeStampListSp(context, authKey));
    }

    @Test
    public void oneDayWindow() {
        long day = 24L * 60 * 60 * 1000;
        // 86,400,000 ms apart is not over one day; one millisecond more is.
        assertFalse(AppsFlyerTimeStampUtil.isOverOneDay(0, day));
        assertTrue(AppsFlyerTimeStampUtil.isOverOneDay(0, day + 1));
    }
}
