/*
 * First step of requesting an SMS code. On subscribe, it asks DeviceIdManager for the device id
 * and passes itself, holding the number and dialog, plus the emitter, to DeviceIdCallback, which
 * sends the request and later emits the reply. Nothing is sent until the observable is subscribed.
 */
package com.quatelin.dating.pay.dialog;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class PhoneCodeEmitter implements ObservableOnSubscribe<HttpRespObject> {

    final PayPhoneVerifyDialog dialog;
    /**
     * The number as typed when the request began; DeviceIdCallback sends it only for an unverified
     * phone.
     */
    final String phone;

    PhoneCodeEmitter(PayPhoneVerifyDialog dialog, String phoneNum) {
        this.dialog = dialog;
        this.phone = phoneNum;
    }

    @Override
    public void subscribe(final ObservableEmitter<HttpRespObject> e) {
        //获取设备信息
        DeviceIdManager.getInstance().getUniqueDeviceId(
                new DeviceIdCallback(this,e));
    }
}
