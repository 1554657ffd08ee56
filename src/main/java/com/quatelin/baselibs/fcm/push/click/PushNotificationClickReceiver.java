/*
 * Receives the notification-click broadcast and hands its string payload to the shared
 * NotificationClickManager, which passes it to each registered callback.
 */
package com.quatelin.baselibs.fcm.push.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.Log;

public class PushNotificationClickReceiver extends BroadcastReceiver {

    private static final String TAG = PushNotificationClickReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "------------onReceive ----------------");
        if ("action.push.notification".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String url ="";
            // Intents with another action, no extras or no notificationParamsKey entry are dropped
            // without notifying anyone.
            if (bundle != null && bundle.containsKey("notificationParamsKey")) {
                url = bundle.getString("notificationParamsKey");
                Log.i(TAG, "------------onReceive url: "+url);
                // getInstance does not create the manager, so newInstance must have run earlier in
                // the process.
                NotificationClickManager.getInstance().notifyAllCallback(context, url);
            }
        }
    }

}
