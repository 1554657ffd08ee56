/*
 * Verifies that BroadcastManager delivers an intent only to receivers whose filter matches its
 * action, and that delivery stops after unregisterReceiver. After each round of sends the main
 * looper is idled so delivery runs before the count is checked.
 */
package com.quatelin.baselibs.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastManagerTest {

    /**
     * A field rather than a local, since the anonymous receiver could not change a captured local
     * variable.
     */
    private int received;

    @Test
    public void broadcastReachesRegisteredReceiversOnly() {
        Context context = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received++;
            }
        };
        BroadcastManager.registerReceiver(context, receiver, new IntentFilter("qn.ACTION_REFRESH_ONLINE_LADY"));

        BroadcastManager.sendBroadcast(context, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
        // This action does not match the filter, so the count rises only once.
        BroadcastManager.sendBroadcast(context, new Intent("qn.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received);

        BroadcastManager.unregisterReceiver(context, receiver);
        // Sent after unregistering, so the count stays at 1.
        BroadcastManager.sendBroadcast(context, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received);
    }
}
