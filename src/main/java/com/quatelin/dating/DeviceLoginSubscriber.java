/*
 * The source of the Observable built in requestLogin. It holds the login inputs, and on each
 * subscription it requests the unique device id. It hands over a DeviceIdCallback carrying this
 * object and the emitter, so the native login can start once the id arrives.
 */
package com.quatelin.dating;

import android.content.Context;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class DeviceLoginSubscriber implements ObservableOnSubscribe<HttpRespObject> {

    final DatingLoginLibrary library;
    final Context context;
    final String account;
    final String password;
    /**
     * Holds the mvid that requestLogin passes in; it is sent to the native login as its third
     * argument.
     */
    final String extra;

    DeviceLoginSubscriber(DatingLoginLibrary library, final Context context, final String account, final String password, final String extra){
        this.library = library;
        this.context = context;
        this.account = account;
        this.password = password;
        this.extra = extra;
    }

    @Override
    public void subscribe(ObservableEmitter<HttpRespObject> emitter) {
        DeviceIdManager.getInstance().getUniqueDeviceId(new DeviceIdCallback(this, emitter));
    }
}
