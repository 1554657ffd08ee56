/*
 * Receives the Play sku query result for one product list. It passes the result, together with the
 * activity and item it was built with, to SkuDetailsUiTask on the activity's UI thread.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

final class SkuDetailsCallback implements SkuDetailsResponseListener {
    final GPBuyChatMinActivity activity;
    final LSProductListInfoItem item ;

    SkuDetailsCallback(GPBuyChatMinActivity activity, LSProductListInfoItem item){
        this.activity = activity;
        this.item = item ;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        // The Play listener thread is not assumed to be the UI thread.
        activity.runOnUiThread(new SkuDetailsUiTask(this, billingResult, skuDetails));
    }
}
