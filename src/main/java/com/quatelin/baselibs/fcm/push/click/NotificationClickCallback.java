/*
 * Callback for a tapped notification, receiving a Context and the notification's url.
 */
package com.quatelin.baselibs.fcm.push.click;

import android.content.Context;

public interface NotificationClickCallback {
    void onNotificationClick(Context context, String url);
}
