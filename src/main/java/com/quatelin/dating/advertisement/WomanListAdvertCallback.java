/*
 * Last step of the list advert chain: turns the reply into a RangeAdResult and emits it on the
 * emitter held by the device callback. The success flag and advert come from the reply. The space
 * type and position are taken from the subscriber that started the request, so the manager's
 * observer can recheck the window chosen for that position.
 */
package com.quatelin.dating.advertisement;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnAdWomanListAdvertCallback;
import com.quatelin.request.item.AdWomanListAdvert;

class WomanListAdvertCallback implements OnAdWomanListAdvertCallback {
    final WomanListDeviceCallback deviceCallback;

    WomanListAdvertCallback(WomanListDeviceCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void OnAdWomanListAdvert(boolean isSuccess,
                                    String errno,
                                    String errmsg,
                                    AdWomanListAdvert adWomanListAdvert
    ) {
        Log.i(AdWomanListAdvertManager.TAG,
                "\n----->取女士列表广告 isSuccess：" + isSuccess
                        + "\n      advertSpaceType:" + deviceCallback.subscriber.item.advertSpaceType.name()
                        + "\n      position:" + deviceCallback.subscriber.position
                        + "\n      advert:" + adWomanListAdvert.adurl);

        AdWomanListAdvertManager.RangeAdResult rangeAdResult = deviceCallback.subscriber.manager.new RangeAdResult();
        rangeAdResult.success = isSuccess;
        rangeAdResult.advert = adWomanListAdvert;
        rangeAdResult.spaceType = deviceCallback.subscriber.item.advertSpaceType;
        // The position is the one chosen by pickRandomPosition before the request was sent.
        rangeAdResult.position = deviceCallback.subscriber.position;
        deviceCallback.emitter.onNext(rangeAdResult);
    }

}
