package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

/**
 * Carries the activity and product info into the billing callback, then posts the result to the UI
 * thread: SkuDetailsRunnable for the credit screen, SkuDetailsTask for the stamp screen.
 */
class SkuDetailsListener implements SkuDetailsResponseListener {
    final GPBuyCreditActivity activity;
    final GPBuyStampActivity stampActivity;
    final LSProductListInfoItem item;

    SkuDetailsListener(GPBuyCreditActivity activityRef, LSProductListInfoItem itemData) {
        activity = activityRef;
        stampActivity = null;
        item = itemData;
    }

    SkuDetailsListener(GPBuyStampActivity activity, LSProductListInfoItem item) {
        this.activity = null;
        this.stampActivity = activity;
        this.item = item;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (activity != null) {
            activity.runOnUiThread(new SkuDetailsRunnable(this, billingResult, skuDetailsList));
        } else {
            stampActivity.runOnUiThread(new SkuDetailsTask(this, billingResult, skuDetailsList));
        }
    }
}
