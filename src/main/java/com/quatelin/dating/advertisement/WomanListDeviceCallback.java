/*
 * Second step of the list advert chain. With the device id, it sends the stored item's advert id,
 * show and click counts, and space type to RequestJniAdvert.WomanListAdvert, and routes the reply
 * to WomanListAdvertCallback.
 */
package com.quatelin.dating.advertisement;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.RequestJniAdvert;

import io.reactivex.ObservableEmitter;

class WomanListDeviceCallback implements IOnGetDeviceCallback {
    final WomanListAdvertSubscriber subscriber;
    final ObservableEmitter emitter;

    WomanListDeviceCallback(WomanListAdvertSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        // An item without a stored advert sends an empty id.
        String adId = subscriber.item != null && subscriber.item.adWomanListAdvert != null ? subscriber.item.adWomanListAdvert.id : "";
        RequestJniAdvert.WomanListAdvert(deviceId,
                adId,
                subscriber.item.showTimes,
                subscriber.item.clickTimes,
                subscriber.item.advertSpaceType,
                new WomanListAdvertCallback(this));
    }
}
