/*
 * Runs on the UI thread with a billing query result and hands it to the credit activity held by
 * the listener.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;

import java.util.List;

class SkuDetailsRunnable implements Runnable {
    final SkuDetailsListener listener;
    final BillingResult result;
    final List skuDetails;

    SkuDetailsRunnable(SkuDetailsListener skuListener, BillingResult billingResult, List list) {
        listener = skuListener;
        result = billingResult;
        skuDetails = list;
    }

    @Override
    public void run() {
        // 0 is the Play Billing OK code: products are matched to their details, then shown. Any
        // other code reaches onProductsLoaded as a failure, together with its debug message.
        if(result.getResponseCode() == 0) {
            listener.activity.attachSkuDetails(listener.item, skuDetails);
            listener.activity.onProductsLoaded(true, -1, "", listener.item);
        } else {
            listener.activity.onProductsLoaded(false, result.getResponseCode(), result.getDebugMessage(), listener.item);
        }
    }
}
