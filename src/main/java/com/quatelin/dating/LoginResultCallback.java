/*
 * Last step of the chain: it wraps the native login result in an HttpRespObject and emits it
 * through its DeviceIdCallback's emitter, to the main-thread consumer in requestLogin.
 */
package com.quatelin.dating;

import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginItem;

class LoginResultCallback implements OnLoginCallback {

    final DeviceIdCallback deviceIdCallback;

    LoginResultCallback(DeviceIdCallback callback){
        deviceIdCallback = callback;
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem loginItem) {
        HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, loginItem);
        deviceIdCallback.emitter.onNext(httpRespObject);
    }

}
