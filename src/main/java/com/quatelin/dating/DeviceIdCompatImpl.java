/*
 * Turns a native device-id request into a callback result: createUniqueDeviceId wraps
 * RequestJniOther.CreateDeviceId in an RxJava Observable and passes the emitted id to
 * IOnGetDeviceCallback on the Android main thread. getLoaclMac returns RequestJni.GetDeviceId
 * directly. QpidApplication installs an instance into DeviceIdManager at startup.
 */
package com.quatelin.dating;

import com.quatelin.baselibs.deviceid.IDeviceIdCompat;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnCreateDeviceIdCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniOther;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class DeviceIdCompatImpl implements IDeviceIdCompat {

    private static final String TAG = "com.quatelin.dating.b";

    @Override
    public void createUniqueDeviceId(final IOnGetDeviceCallback deviceCallback) {
        Log.i(TAG, "createUniqueDeviceId callback: " + deviceCallback);
        // No subscribeOn is set, so the native request starts on the calling thread as soon as
        // subscribe runs; only the delivery of the result is moved to the main thread.
        Observable
        .create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                Log.i(TAG, "createUniqueDeviceId CreateDeviceId");
                RequestJniOther.CreateDeviceId(new OnCreateDeviceIdCallback() {
                    @Override
                    public void OnCreateDeviceId(boolean isSuccess, String errno, String errmsg, String deviceId) {
                        // A failure or a null id is passed on as an empty id, which the caller
                        // answers with its default and asks for again next time.
                        emitter.onNext(isSuccess && deviceId != null ? deviceId : "");
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<String>() {
            @Override
            public void accept(final String deviceId) {
                Log.i(TAG, "createUniqueDeviceId callback deviceId: " + deviceId);
                // A null callback is allowed; the id is then only logged.
                if (deviceCallback != null) {
                    deviceCallback.onGetDeviceId(deviceId);
                }
            }
        });
    }

    /**
     * Synchronous, unlike createUniqueDeviceId: the native value is returned unchanged on the
     * calling thread.
     */
    @Override
    public String getLoaclMac() {
        return RequestJni.GetDeviceId();
    }

}
