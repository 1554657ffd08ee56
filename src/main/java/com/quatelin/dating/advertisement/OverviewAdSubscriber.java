/*
 * Runs when the Observable from requestOverviewAd is subscribed. It starts the asynchronous device
 * id lookup and hands itself and the emitter to OverviewDeviceCallback, so the manager and the
 * adOverview value reach the later request steps.
 */
package com.quatelin.dating.advertisement;

import com.quatelin.baselibs.deviceid.DeviceIdManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class OverviewAdSubscriber implements ObservableOnSubscribe<AdOverviewManager.OverviewAdResult> {
    final AdOverviewManager manager;
    final String adOverview;

    OverviewAdSubscriber(AdOverviewManager manager, String adOverview) {
        this.manager = manager;
        this.adOverview = adOverview;
    }

    @Override
    public void subscribe(ObservableEmitter<AdOverviewManager.OverviewAdResult> emitter) {
        DeviceIdManager.getInstance().getUniqueDeviceId(new OverviewDeviceCallback(this, emitter));
    }
}
