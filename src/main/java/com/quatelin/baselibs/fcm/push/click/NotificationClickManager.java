/*
 * Keeps a process-wide list of callbacks and passes each notification-click payload to all of
 * them. newInstance creates the shared instance and getInstance only reads it. Every list change
 * and every dispatch locks the same list.
 */
package com.quatelin.baselibs.fcm.push.click;

import android.content.Context;

import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationClickManager {

    private static final String TAG = NotificationClickManager.class.getCanonicalName();

    /**
     * Null until newInstance runs; getInstance returns whatever is here without creating it.
     */
    private static NotificationClickManager notificationClickManager;

    private List<NotificationClickCallback> mCallbackList = new ArrayList<>();

    private NotificationClickManager() {
    }

    public static NotificationClickManager getInstance() {
        return notificationClickManager;
    }

    public static NotificationClickManager newInstance() {
        Log.i(TAG, "------------NotificationClickManager newInstance ------------------------");
        if (notificationClickManager == null) {
            notificationClickManager = new NotificationClickManager();
        }
        return notificationClickManager;
    }

    public void addNotificationClickCallback(NotificationClickCallback notificationClickCallback) {
        Log.i(TAG, "------------NotificationClickManager add ------------------------");
        synchronized (mCallbackList) {
            // contains uses equals, so adding the same callback twice keeps one entry.
            if (!mCallbackList.contains(notificationClickCallback)) {
                mCallbackList.add(notificationClickCallback);
            }
        }
    }

    public void notifyAllCallback(Context context, String notification) {
        Log.i(TAG, "------------NotificationClickManager notifyAllCallback: " + notification);
        synchronized (mCallbackList) {
            // Iterating a copy lets a callback add or remove callbacks during dispatch. The lock
            // is reentrant, so such calls from the same thread would otherwise change the list in
            // the middle of the loop.
            for (NotificationClickCallback callback : new ArrayList<>(mCallbackList)) {
                if (callback != null) {
                    callback.onNotificationClick(context, notification);
                }
            }
        }
    }

    public void removeNotificationClickCallback(NotificationClickCallback notificationClickCallback) {
        synchronized (mCallbackList) {
            mCallbackList.remove(notificationClickCallback);
        }
    }

}
