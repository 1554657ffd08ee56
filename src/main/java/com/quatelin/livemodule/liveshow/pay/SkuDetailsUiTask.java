/*
 * Runs on the UI thread with a sku query result. On an OK response it first filters the product
 * list through attachSkuDetails, then reports success with code -1 and an empty message. Any other
 * response reports failure with the billing response code and its debug message.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Handles the sku details query result on the ui thread
 */
class SkuDetailsUiTask implements Runnable {
    final SkuDetailsCallback callback;
    final BillingResult billingResult;
    final List skuDetails;

    SkuDetailsUiTask(SkuDetailsCallback callback, BillingResult billingResult, List skuDetails){
        this.callback = callback ;
        this.billingResult = billingResult ;
        this.skuDetails = skuDetails ;
    }
    @Override
    public void run() {
        if (this.billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.activity.attachSkuDetails(callback.item, skuDetails) ;
            callback.activity.onProductListLoaded(true, -1, "", callback.item);
        }else {
            callback.activity.onProductListLoaded(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), callback.item);
        }
    }
}
