package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

/**
 * Billing callback that carries the activity and the server item. It hands the Play response to
 * the UI thread, where the list gets updated.
 */
class SkuDetailsListener implements SkuDetailsResponseListener {
    final GPBuyStampActivity activity;
    final LSProductListInfoItem item;

    SkuDetailsListener(GPBuyStampActivity activity, LSProductListInfoItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        activity.runOnUiThread(new SkuDetailsTask(this, billingResult, skuDetailsList));
    }
}
