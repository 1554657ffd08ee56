/*
 * Lazy singleton that caches the unread count. refreshUnreadData requests the count from
 * LiveRequestOperator. On a successful answer with an item, it stores requestReplyUnreadNum and
 * calls onUnReadDataUpdate on each registered listener; a failure leaves both the count and the
 * listeners untouched. The listeners live in a copy-on-write list, so registering or unregistering
 * during a notification loop does not disturb the loop.
 */
package com.quatelin.livemodule.liveshow.manager;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread count of premium-video access key replies (GetMainUnreadNum); listeners are told after
 * each refresh, on the request's callback thread.
 */
public class ShowUnreadManager {

    public interface OnShowUnreadListener {
        void onShowUnreadUpdate(int state);

        void onUnReadDataUpdate();
    }

    private static ShowUnreadManager instance;

    private List<OnShowUnreadListener> listeners = new CopyOnWriteArrayList<>();
    private int unreadNum = 0;

    public static synchronized ShowUnreadManager getInstance() {
        if (instance == null) {
            instance = new ShowUnreadManager();
        }
        return instance;
    }

    public void registerOnShowUnreadListener(OnShowUnreadListener listener) {
        // Null and duplicate registrations are ignored, so each listener is notified once per
        // refresh.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnShowUnreadListener(OnShowUnreadListener listener) {
        listeners.remove(listener);
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void refreshUnreadData() {
        LiveRequestOperator.getInstance().GetMainUnreadNum(new OnGetMainUnreadNumCallback() {
            @Override
            public void onGetMainUnreadNum(boolean isSuccess, int errCode, String errMsg, MainUnreadNumItem item) {
                if (isSuccess && item != null) {
                    // The count is written before the loop, so listeners that call getUnreadNum
                    // see the new value.
                    unreadNum = item.requestReplyUnreadNum;
                    for (OnShowUnreadListener listener : listeners) {
                        listener.onUnReadDataUpdate();
                    }
                }
            }
        });
    }
}
