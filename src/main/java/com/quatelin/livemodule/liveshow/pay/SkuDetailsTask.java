/*
 * Carries a billing SkuDetails query result back into GPBuyStampActivity through the listener's
 * stampActivity and item. On response code 0, run filters and prices the item's products and then
 * shows them. Any other code reaches handleProductList as a failure, with the billing response
 * code as errCode and the debug message as errMsg.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;

import java.util.List;

class SkuDetailsTask implements Runnable {
    final SkuDetailsListener listener;
    final BillingResult billingResult;
    final List skuDetails;

    SkuDetailsTask(SkuDetailsListener listener, BillingResult billingResult, List skuDetails) {
        this.listener = listener;
        this.billingResult = billingResult;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run() {
        // 0 = OK
        if (billingResult.getResponseCode() == 0) {
            // applySkuDetails must run first, because it narrows stampProductList to the products
            // that handleProductList then shows.
            listener.stampActivity.applySkuDetails(listener.item, skuDetails);
            listener.stampActivity.handleProductList(true, -1, "", listener.item);
        } else {
            listener.stampActivity.handleProductList(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), listener.item);
        }
    }
}
