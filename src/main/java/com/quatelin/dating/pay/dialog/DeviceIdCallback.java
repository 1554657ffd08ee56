/*
 * Second step of requesting an order-verification SMS code. Once the device id arrives, it sends
 * the code request with the phone number and country index taken from PhoneCodeEmitter and its
 * dialog. It then hands the reply to PhoneCodeRequestCallback, which emits it to the waiting
 * observable.
 */
package com.quatelin.dating.pay.dialog;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.ObservableEmitter;

class DeviceIdCallback
        implements IOnGetDeviceCallback {
    final PhoneCodeEmitter phoneCodeEmitter;
    final ObservableEmitter emitter;

    DeviceIdCallback(PhoneCodeEmitter phoneCodeEmitter,ObservableEmitter e) {
        this.phoneCodeEmitter = phoneCodeEmitter;
        this.emitter = e;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        String phoneNum = "";
        // These defaults, an empty number and index -1, are what gets sent when the phone is
        // already verified.
        int countryIndex = -1;
        //若已经有认证，则不需要传入TELE和国家
        if (!phoneCodeEmitter.dialog.isPhoneVerified()) {
            phoneNum = phoneCodeEmitter.phone;
            // country must be set here when the phone is unverified, or ordinal() throws;
            // requestCode only starts this chain when country is non-null.
            countryIndex = phoneCodeEmitter.dialog.country.ordinal();
        }

        RequestJniAuthorization.GetPhoneVerifyCode(
                "",
                "",
                deviceId,
                phoneNum,
                countryIndex,
                RequestJniAuthorization.PhoneVCodeType.OrderVerify.ordinal(),
                new PhoneCodeRequestCallback(this));
    }
}
