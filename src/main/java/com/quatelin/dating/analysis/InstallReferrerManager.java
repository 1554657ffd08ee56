/*
 * Fetches the Google Play install referrer and caches a successful result in preferences.
 * getInstallReferrer emits a cached successful item straight away; otherwise it connects an
 * InstallReferrerClient while an 8-second timer runs. The first of setup finished, service
 * disconnected, an exception or the timeout emits an item to the consumer on the main thread, and
 * cancelTimer stops the timer once a real answer arrives. Only an OK response whose details are
 * read without a RemoteException is marked isSuccess and saved. getUtmReferrer is separate: it
 * prefers the referrer from AdAnakysisManager and falls back to the cached Google value.
 */
package com.quatelin.dating.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InstallReferrerManager {
    /**
     * Milliseconds to wait for the referrer service before emitting an empty item.
     */
    private static final int TIMEOUT_MS = 8000;
    private InstallReferrerClient installReferrerClient;
    private Context context;
    /**
     * timeoutDisposable controls the fallback timer, and referrerDisposable controls the
     * subscription that delivers to the caller's consumer.
     */
    private Disposable timeoutDisposable;
    private Disposable referrerDisposable;

    public InstallReferrerManager(Context context) {
        this.context = context.getApplicationContext();
        installReferrerClient = InstallReferrerClient.newBuilder(this.context).build();
    }

    /**
     * Does nothing when no timer was started or the timer has already been disposed.
     */
    private void cancelTimer() {
        Log.i("InstallReferrerManager", "startConnection cancelTimer ");
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * 开启超时任务
     */
    private void startTimeout(final ObservableEmitter<GoogleReferrerItem> emitter) {
        // The timer emits a single 0L after the delay and then completes; observeOn moves the
        // callbacks to the main thread.
        Observable.timer(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so that cancelTimer can stop this timer before it fires.
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long o) {
                        // On timeout, the connection is ended and an empty item is emitted so the
                        // consumer still runs without a referrer.
                        Log.i("InstallReferrerManager", "Timer timeout onNext");
                        if (installReferrerClient != null) {
                            installReferrerClient.endConnection();
                        }
                        emitter.onNext(new GoogleReferrerItem());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.i("InstallReferrerManager", "Timer timeout onError");
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("InstallReferrerManager", "Timer timeout onComplete");
                        cancelTimer();
                    }
                });
    }

    /**
     * Stops delivery to the consumer that was given to getInstallReferrer.
     */
    public void dispose() {
        if (referrerDisposable != null && !referrerDisposable.isDisposed()) {
            referrerDisposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    public void getInstallReferrer(Consumer<GoogleReferrerItem> consumer) {
        // There is no subscribeOn, so subscribe runs on the calling thread; only the delivery to
        // the consumer is moved to the main thread.
        referrerDisposable = Observable.create(new ObservableOnSubscribe<GoogleReferrerItem>() {
            @Override
            public void subscribe(final ObservableEmitter<GoogleReferrerItem> emitter) {
                LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
                GoogleReferrerItem googleReferrerItem = localCorePreferenceManager.getGoogleReferrer();
                Log.i("InstallReferrerManager", "getInstallReferrer enter googleReferrerItem: " + googleReferrerItem);
                // A cached successful result skips both the connection and the timer.
                if (googleReferrerItem != null && googleReferrerItem.isSuccess) {
                    Log.i("InstallReferrerManager", "getInstallReferrer enter googleReferrerItem isSuccess: " + googleReferrerItem.isSuccess);
                    emitter.onNext(googleReferrerItem);
                    return;
                }
                try {
                    // Cancels any earlier timer first, because startTimeout overwrites
                    // timeoutDisposable.
                    cancelTimer();
                    startTimeout(emitter);
                    installReferrerClient.startConnection(new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            GoogleReferrerItem googleReferrerItem = new GoogleReferrerItem();
                            Log.i("InstallReferrerManager", "onInstallReferrerSetupFinished responseCode: " + responseCode);
                            // Response codes other than OK, such as SERVICE_UNAVAILABLE or
                            // FEATURE_NOT_SUPPORTED, fall through and emit the default item with
                            // isSuccess unset.
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    try {
                                        ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                        googleReferrerItem.isSuccess = true;
                                        googleReferrerItem.utm_reference = response.getInstallReferrer();
                                        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
                                        localCorePreferenceManager.saveGoogleReferrer(googleReferrerItem);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            // The connection is ended only while the client reports itself ready.
                            if (installReferrerClient.isReady()) {
                                installReferrerClient.endConnection();
                            }
                            // Cancelling here stops the timeout from emitting a second, empty item
                            // after this answer.
                            cancelTimer();
                            emitter.onNext(googleReferrerItem);
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                            Log.i("InstallReferrerManager", "onInstallReferrerServiceDisconnected ");
                            cancelTimer();
                            emitter.onNext(new GoogleReferrerItem());
                        }
                    });
                } catch (Exception e) {
                    // If startConnection throws, the timer is cancelled and an empty item is
                    // emitted so the consumer is still called.
                    e.printStackTrace();
                    Log.i("InstallReferrerManager", "startConnection Exception e: " + e.getMessage());
                    cancelTimer();
                    emitter.onNext(new GoogleReferrerItem());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Example: an analysis referrer of "abc" returns "abc". When that is null or empty and the
     * cached Google value is "xyz", the result is "xyz". With neither present, the result is "".
     */
    public String getUtmReferrer() {
        String utmReferrer = "";
        AnalysisItem analysisItem = AdAnakysisManager.getInstance().getAnalysisItem();
        if (analysisItem != null && analysisItem.utm_referrer != null && analysisItem.utm_referrer.length() > 0) {
            utmReferrer = analysisItem.utm_referrer;
        }
        String googleUtmReferrer = "";
        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
        GoogleReferrerItem googleReferrerItem = localCorePreferenceManager.getGoogleReferrer();
        if (googleReferrerItem != null && !TextUtils.isEmpty(googleReferrerItem.utm_reference)) {
            googleUtmReferrer = googleReferrerItem.utm_reference;
        }
        if (TextUtils.isEmpty(utmReferrer)) {
            utmReferrer = googleUtmReferrer;
        }
        return utmReferrer;
    }
}
