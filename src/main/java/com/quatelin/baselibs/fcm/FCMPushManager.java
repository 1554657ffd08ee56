/*
 * Singleton that fetches a push token from InstanceIDUtil.getFCMToken on a new background thread
 * and hands it to the callback on the main thread. The sender id from setSenderID appears only in
 * the failure log, and getInstance ignores its Context.
 */
package com.quatelin.baselibs.fcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.interfaces.OnGcmGenerateRegisterIdCallback;
import com.quatelin.baselibs.util.Log;

/**
 * FCM推送注册
 */
public class FCMPushManager {

    private static final String TAG = "FCMPushManager";

    private static FCMPushManager gFCMPushManager;

    private String mSenderId = "";
    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * called generateRegId.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private FCMPushManager() {
    }

    public static FCMPushManager getInstance(Context context) {
        if (gFCMPushManager == null) {
            gFCMPushManager = new FCMPushManager();
        }
        return gFCMPushManager;
    }

    public void setSenderID(String senderId) {
        mSenderId = senderId;
    }

    /**
     * 获取推送注册id, 在主线程回调; 获取不到时为""
     */
    public void generateRegId(final OnGcmGenerateRegisterIdCallback callback) {
        // Each call starts its own thread, so concurrent calls each fetch a token and call back
        // separately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = null;
                try {
                    token = InstanceIDUtil.getFCMToken();
                } catch (Exception e) {
                    Log.e(TAG, "generateRegId senderId: " + mSenderId + " fail: " + e.toString());
                }
                // A thrown exception and a null token both become "", so the callback never
                // receives null.
                final String regId = token == null ? "" : token;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the token is then fetched and discarded.
                        if (callback != null) {
                            callback.onGcmGenerateRegisterId(regId);
                        }
                    }
                });
            }
        }).start();
    }
}
