/*
 * Submits a one-time install log once a persisted flag shows it has not yet been sent.
 * sendInstallLogs chains three asynchronous lookups: the advertising ID, then the push
 * registration ID, then the install referrer from InstallReferrerManager. It adds screen size,
 * package install and update times, the AppsFlyer ID and a device UUID, and hands everything to
 * the native request. The result comes back through OnRequest, which posts to the handler. Only
 * the success message saves the flag, so after a failure a later sendInstallLogs call tries again.
 * The singleton is itself the request callback, so getInstance must have created it before
 * sendInstallLogs runs.
 */
package com.quatelin.dating.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.fcm.FCMPushManager;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.interfaces.OnGcmGenerateRegisterIdCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UUIDUtil;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;

import io.reactivex.functions.Consumer;

/**
 * 安装日志类
 */
public class InstallLogsManager implements OnRequestCallback {
    /**
     * Lazily created by getInstance and passed to the native request as its result callback.
     */
    private static InstallLogsManager instance;
    private Context context;
    private Handler handler;
    /**
     * Message codes that OnRequest posts to the handler; only successMessageId triggers a save.
     */
    private int successMessageId = 1;
    private int failureMessageId = 0;
    /**
     * Kept in a field so the referrer callback can dispose the manager it belongs to after the
     * request is sent.
     */
    private InstallReferrerManager referrerManager;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the first
     * getInstance call must run on a thread that has one, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private InstallLogsManager(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A failure message is ignored, which leaves the flag unset so a later
                // sendInstallLogs call retries.
                if (msg.what == successMessageId) {
                    saveSummitStatus();
                }
            }
        };
    }

    /**
     * Returns null until getInstance has run; it never creates the instance.
     */
    public synchronized static InstallLogsManager peekInstance() {
        return instance;
    }

    /**
     * Reads the flag fresh from preferences on each call, so a save made through the handler is
     * seen by the next check.
     */
    private boolean isInstallLogSummited() {
        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
        boolean status = localCorePreferenceManager.getInstallLogSummitStatus();
        Log.i("Jagger", "InstallLogsManager getSummitStatus:" + status);
        return status;
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public static InstallLogsManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstallLogsManager(context);
        }
        return instance;
    }

    private void saveSummitStatus() {
        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
        try {
            localCorePreferenceManager.saveInstallLogSummitedStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the handler runs saveSummitStatus on the handler's thread rather than on the
     * thread that delivers the result.
     */
    @Override
    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
        handler.sendEmptyMessage(isSuccess ? successMessageId : failureMessageId);
    }

    public void sendInstallLogs() {
        // Already submitted, so nothing is fetched or sent.
        if (isInstallLogSummited()) return;
        GaidManager.getInstance().loadGaid( new GaidManager.OnGetGaidCallback(){
            @Override
            public void onGetGaid(String gaid) {
                FCMPushManager.getInstance(context).generateRegId(new OnGcmGenerateRegisterIdCallback() {
                    @Override
                    public void onGcmGenerateRegisterId(String regId) {
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(dm);

                        // Converted to seconds, while the package timestamps stay in milliseconds;
                        // for example, 1234567 ms becomes 1234.
                        long submitTimestamp = System.currentTimeMillis() / 1000;
                        long firstInstalledTimestamp = 0;
                        long lastUpdateTimestamp = 0;
                        try {
                            // Only firstInstallTime and lastUpdateTime are read here; if the
                            // lookup fails, both are sent as 0.
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                            if (packageInfo != null) {
                                firstInstalledTimestamp = packageInfo.firstInstallTime;
                                lastUpdateTimestamp = packageInfo.lastUpdateTime;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // timestamps stay 0
                        }

                        String appsflyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        String deviceUDID = UUIDUtil.getUUID(context);

                        // A new referrer manager is made on each call and overwrites the field.
                        referrerManager = new InstallReferrerManager(context);
                        // These final copies are needed because the anonymous Consumer can only
                        // capture effectively final locals, and the originals are reassigned
                        // inside the try block.
                        final long firstInstalledTimestampTemp = firstInstalledTimestamp;
                        final long lastUpdateTimestampTemp = lastUpdateTimestamp;
                        referrerManager.getInstallReferrer(new Consumer<GoogleReferrerItem>() {
                            @Override
                            public void accept(GoogleReferrerItem googleReferrerItem) {
                                AnalyticsManager.getInstance().reportEvent(context, "install_logs_new", String.valueOf(0), appsflyerUid, gaid);
                                // instance is the callback, so the outcome of this request reaches
                                // OnRequest and decides whether the flag gets saved.
                                RequestJniOther.InstallLogsBeforeAuth(
                                        "",
                                        screenWidth,
                                        screenHeight,
                                        firstInstalledTimestampTemp,
                                        lastUpdateTimestampTemp,
                                        submitTimestamp,
                                        QpidApplication.versionCode,
                                        googleReferrerItem.utm_reference,
                                        appsflyerUid,
                                        gaid,
                                        regId,
                                        deviceUDID,
                                        instance);
                                // Ends the referrer subscription once its single item has been
                                // used.
                                if (referrerManager != null) {
                                    referrerManager.dispose();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
