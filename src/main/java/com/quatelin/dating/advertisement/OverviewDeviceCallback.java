/*
 * Second step of the overview advert chain. Once the device id arrives, it requests the HTML
 * advert for the SpaceAndroidMain space, passing the adOverview value after filterDeviceId. The
 * reply goes to an HtmlAdvertCallback that keeps this object for its emitter.
 */
package com.quatelin.dating.advertisement;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.RequestJniAdvert;

import io.reactivex.ObservableEmitter;

class OverviewDeviceCallback implements IOnGetDeviceCallback {
    final OverviewAdSubscriber subscriber;
    final ObservableEmitter emitter;

    OverviewDeviceCallback(OverviewAdSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        // The adOverview argument is empty when it matches the value saved in preferences, as
        // decided by filterDeviceId.
        RequestJniAdvert.GetHtmlAdvert(
                deviceId,
                "",
                0,
                0,
                0,
                RequestJniAdvert.AdvertHtmlSpaceType.SpaceAndroidMain,
                subscriber.manager.filterDeviceId(subscriber.adOverview),
                new HtmlAdvertCallback(this));
    }
}
