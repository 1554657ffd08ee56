/*
 * Keeps the latest unread counts for the schedule tabs in a lazily created shared instance and
 * pushes each new result to registered listeners. loadMainUnreadNum asks the server for the
 * counts. A successful, non-null result is handed to the main thread, stored in unreadItem, and
 * delivered to a snapshot of the listeners. Failures and null items are dropped silently, so
 * listeners keep whatever they last received.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread counts of the schedule tabs: loads them and tells every listener on the main thread
 */
public class ScheduleInviteUnreadManager {

    public interface OnUnreadListener {
        void onUnreadUpdate(MainUnreadNumItem item);
    }

    private static ScheduleInviteUnreadManager mInstance;

    /**
     * Every add, remove and copy of this list happens under its own monitor, so registration from
     * any thread cannot clash with delivery.
     */
    private final List<OnUnreadListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MainUnreadNumItem unreadItem;

    public static synchronized ScheduleInviteUnreadManager peekInstance() {
        if (mInstance == null) {
            mInstance = new ScheduleInviteUnreadManager();
        }
        return mInstance;
    }

    public void addUnreadListener(OnUnreadListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is told once per update.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeUnreadListener(OnUnreadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void loadMainUnreadNum() {
        LiveRequestOperator.getInstance().GetMainUnreadNum(new OnGetMainUnreadNumCallback() {
            @Override
            public void onGetMainUnreadNum(boolean isSuccess, int errCode, String errMsg, final MainUnreadNumItem item) {
                if (!isSuccess || item == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        unreadItem = item;
                        List<OnUnreadListener> copy;
                        synchronized (listeners) {
                            // Delivery loops over a copy taken under the lock, so a listener can
                            // remove itself inside onUnreadUpdate without disturbing the loop.
                            copy = new ArrayList<>(listeners);
                        }
                        for (OnUnreadListener listener : copy) {
                            listener.onUnreadUpdate(unreadItem);
                        }
                    }
                });
            }
        });
    }
}
