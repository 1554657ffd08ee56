/*
 * Second step of the device login chain. When DeviceIdManager supplies the device id, it collects
 * the AppsFlyer id, app version, device model and manufacturer, then calls the native login with
 * the subscriber's account, password and extra. The native result returns through
 * LoginResultCallback, which emits on the emitter held here.
 */
package com.quatelin.dating;

import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.ObservableEmitter;

class DeviceIdCallback implements IOnGetDeviceCallback {

    final DeviceLoginSubscriber subscriber;
    final ObservableEmitter emitter;

    DeviceIdCallback(DeviceLoginSubscriber subscriber, ObservableEmitter emitter){
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        // The attribution id is looked up with the subscriber's context each time a device id
        // arrives.
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(subscriber.context);
        RequestJniAuthorization.Login(
                subscriber.account,
                subscriber.password,
                subscriber.extra,
                deviceId,
                String.valueOf(QpidApplication.versionCode),
                Build.MODEL,
                Build.MANUFACTURER,
                appsFlyerId,
                "",
                SiteAuthManager.getInstance().isEnabled(),
                new LoginResultCallback(this)
        );
    }

}
