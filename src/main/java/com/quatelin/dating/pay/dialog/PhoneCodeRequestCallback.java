package com.quatelin.dating.pay.dialog;

import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.item.HttpRespObject;

/**
 * Wraps the raw result in an HttpRespObject and emits it on whatever thread the callback runs on.
 * The dialog moves it to the main thread.
 */
class PhoneCodeRequestCallback implements OnRequestCallback {
    final DeviceIdCallback deviceIdCallback;

    PhoneCodeRequestCallback(DeviceIdCallback deviceIdCallback) {
        this.deviceIdCallback = deviceIdCallback;
    }

    @Override
    public void OnRequest(boolean success, String errno, String errmsg) {
        HttpRespObject httpRespObject = new HttpRespObject(
                success,
                errno,
                errmsg,
                null
        );

        // now call the observer with the right callback,
        // notice that we are still inside a callback

        deviceIdCallback.emitter.onNext(httpRespObject);
    }
}
