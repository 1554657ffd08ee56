package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

/**
 * Carries the activity and product info into the billing callback, then posts the result to the UI
 * thread for SkuDetailsRunnable.
 */
class SkuDetailsListener implements SkuDetailsResponseListener {
    final GPBuyCreditActivity activity;
    final LSProductListInfoItem item;

    SkuDetailsListener(GPBuyCreditActivity activityRef, LSProductListInfoItem itemData) {
        activity = activityRef;
        item = itemData;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        activity.runOnUiThread(new SkuDetailsRunnable(this, billingResult, skuDetailsList));
    }
}
