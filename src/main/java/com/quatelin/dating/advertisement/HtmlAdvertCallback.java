/*
 * Final step of the overview advert chain. It takes the HTML advert reply and copies its flag,
 * error code, message and advert into an OverviewAdResult, created on the manager reached through
 * the device callback. It then emits that result on the emitter the callback holds. Only onNext is
 * called here; this callback does not complete or fail the stream.
 */
package com.quatelin.dating.advertisement;

import android.util.Log;

import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.item.AdHtmlAdvert;

class HtmlAdvertCallback implements OnGetHtmlAdvertCallback {
    final OverviewDeviceCallback deviceCallback;

    HtmlAdvertCallback(OverviewDeviceCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void OnGetHtmlAdvert(boolean isSuccess,
                                String errno,
                                String errmsg,
                                AdHtmlAdvert adHtmlAdvert
    ) {
        Log.i("Corwin",
                "getOverViewAD isSuccess:" + isSuccess
                        + "\n,adHtmlAdvert:" + adHtmlAdvert.htmlCode);

        AdOverviewManager.OverviewAdResult overviewAdResult = deviceCallback.subscriber.manager.new OverviewAdResult();
        overviewAdResult.errorMessage = errmsg;
        overviewAdResult.errorCode = errno;
        overviewAdResult.success = isSuccess;
        overviewAdResult.advert = adHtmlAdvert;
        deviceCallback.emitter.onNext(overviewAdResult);
    }

}
