/*
 * Routes a tapped push notification. If the core is missing or not yet initialized, it restarts
 * the app at DefaultNewActivity, clearing the activities above it; otherwise it hands the URL to
 * NotificationClickReceiverActivity. Either way the URL then goes to CoreManager.updateToken
 * whenever the core exists.
 */
package com.quatelin.core.notification;

import android.content.Context;
import android.content.Intent;

import com.quatelin.baselibs.fcm.push.click.NotificationClickCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.core.CoreManager;
import com.quatelin.dating.DefaultNewActivity;

public class NotificationClickHandler implements NotificationClickCallback {

    private static final String logTag = "com.quatelin.core.notification.a";

    @Override
    public void onNotificationClick(Context context, String url) {
        Log.i(logTag, "------------QNNotificationClickCallback url: " + url);

        if( CoreManager.getInstance() == null
                || !CoreManager.getInstance().isInitialized() ){
            Intent intent = new Intent(context, DefaultNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            NotificationClickReceiverActivity.launch(context, url);
        }

        if (CoreManager.getInstance() != null) {
            CoreManager.getInstance().updateToken(url);
        }
    }

}
