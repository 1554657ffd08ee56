/*
 * Holds the manager, the stored item and the picked position for one list advert request. When the
 * Observable built in requestAdvert is subscribed, it starts the device id lookup and continues in
 * WomanListDeviceCallback with itself and the emitter.
 */
package com.quatelin.dating.advertisement;

import com.quatelin.baselibs.deviceid.DeviceIdManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class WomanListAdvertSubscriber implements ObservableOnSubscribe<AdWomanListAdvertManager.RangeAdResult> {
    final AdWomanListAdvertManager manager;
    final AdWomanListRangAdvertItem item;
    final int position;

    WomanListAdvertSubscriber(AdWomanListAdvertManager manager, AdWomanListRangAdvertItem item, int position) {
        this.manager = manager;
        this.item = item;
        this.position = position;
    }

    @Override
    public void subscribe( ObservableEmitter<AdWomanListAdvertManager.RangeAdResult> emitter) throws Exception {
        DeviceIdManager.getInstance().getUniqueDeviceId(new WomanListDeviceCallback(this, emitter));
    }
}
