/*
 * Fetches the main-screen HTML advert asynchronously. requestOverviewAd wraps an
 * OverviewAdSubscriber in an Observable, and that subscriber looks up the device id.
 * OverviewDeviceCallback then issues the advert request, and HtmlAdvertCallback emits an
 * OverviewAdResult, which reaches the caller's consumer on the Android main thread.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.item.AdHtmlAdvert;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AdOverviewManager {
    private Context context;

    public AdOverviewManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // manager.
        this.context = context.getApplicationContext();
    }

    public class OverviewAdResult {
        public boolean success;
        public String errorCode;
        public String errorMessage;
        public AdHtmlAdvert advert;
    }

    // 为空或与本地保存的值相同时返回空串
    final String filterDeviceId( String deviceId ) {
        // Receives the adOverview value, not a device id. It is passed through unless it is empty
        // or equals the value saved in GuidePreferences, in which case an empty string is sent
        // instead.
        GuidePreferences preferences = new GuidePreferences(context);
        if (TextUtils.isEmpty(deviceId) || deviceId.equals(preferences.getAdOverViewUrl())) {
            return "";
        }
        return deviceId;
    }

    /**
     * The returned Disposable lets the caller stop delivery to the consumer.
     */
    public Disposable requestOverviewAd(String adOverview, Consumer<OverviewAdResult> consumer) {
        Log.i("Corwin", "请求广告接口 adOverview:" + adOverview);
        return Observable.create(new OverviewAdSubscriber(this, adOverview))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
