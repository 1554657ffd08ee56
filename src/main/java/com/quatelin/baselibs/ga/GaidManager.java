/*
 * Reads the advertising id on a background thread by binding directly to the Play services
 * identifier service, and keeps the result in memory. newInstance must run before getInstance
 * returns non-null. loadGaid answers from memory once a value is held and otherwise reads it;
 * either way the callback runs on the main thread.
 */
package com.quatelin.baselibs.ga;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Google advertising id (GAID), read once from Google Play services and kept.
 * Without Play services the id is "".
 */
public class GaidManager {

    private static final String TAG = "GaidManager";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String ACTION_ADS_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";
    private static final String ADS_ID_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public interface OnGetGaidCallback {
        void onGetGaid(String gaid);
    }

    private static GaidManager gGaidManager;

    private Context mContext;
    private String mGaid;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private GaidManager(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GaidManager newInstance(Context context) {
        if (gGaidManager == null) {
            gGaidManager = new GaidManager(context);
        }
        return gGaidManager;
    }

    public static GaidManager getInstance() {
        return gGaidManager;
    }

    /**
     * 获取GAID, 在主线程回调
     */
    public void loadGaid(final OnGetGaidCallback callback) {
        // A failed read also stores "", which is not null, so later calls return "" without
        // reading again.
        if (mGaid != null) {
            notifyGaid(callback, mGaid);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Two calls made before the first read finishes each start a thread and bind, and
                // the last one to finish sets mGaid.
                String gaid = readGaid();
                mGaid = gaid;
                notifyGaid(callback, gaid);
            }
        }).start();
    }

    private void notifyGaid(final OnGetGaidCallback callback, final String gaid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onGetGaid(gaid);
                }
            }
        });
    }

    private String readGaid() {
        // This capacity-one queue passes the binder from the connection callback, which runs on
        // the main thread, to this worker. For that reason readGaid must not run on the main
        // thread, or the poll would wait out its full timeout.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // a host without the service may connect with no binder
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        String gaid = "";
        Intent intent = new Intent(ACTION_ADS_ID_SERVICE);
        intent.setPackage(GMS_PACKAGE);
        boolean bound = false;
        try {
            // BIND_AUTO_CREATE starts the service if it is not running. bindService returns false
            // when no matching service exists, leaving gaid as "".
            bound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                // Waits at most 10 seconds for the connection; on timeout binder is null and "" is
                // returned.
                IBinder binder = binders.poll(10, TimeUnit.SECONDS);
                if (binder != null) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(ADS_ID_INTERFACE);
                        // The interface token goes first, then a call with transaction code 1 and
                        // flags 0, which waits for the reply. readException rethrows any exception
                        // the service reported before the string is read.
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        String id = reply.readString();
                        // A null or empty id becomes "".
                        gaid = TextUtils.isEmpty(id) ? "" : id;
                    } finally {
                        // Parcels come from a pool and are recycled in finally, even when the call
                        // throws.
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "readGaid fail: " + e.toString());
        } finally {
            // Unbinding happens only when bindService returned true. Being in finally, it also
            // runs after an exception or a timeout.
            if (bound) {
                mContext.unbindService(connection);
            }
        }
        return gaid;
    }
}
