/*
 * Runs on the UI thread with one Play product details answer and finishes the product load in
 * GPBuyCreditActivity, using the activity and product list held by the callback.
 */
package com.quatelin.dating.pay;

import com.android.billingclient.api.BillingResult;

import java.util.List;

// Applies the SKU query result to the product list, or reports the billing error.
class SkuDetailsUiTask implements Runnable {
    final SkuDetailsCallback callback;
    final BillingResult billingResult;
    /**
     * An untyped list, handed to applySkuDetails as a list of SkuDetails.
     */
    final List skuDetailsList;

    SkuDetailsUiTask(SkuDetailsCallback callback, BillingResult billingResult, List skuDetailsList) {
        this.callback = callback;
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    public void run() {
        // Response code 0 is the billing library's OK: the list is filtered and priced, then
        // shown. Any other code goes on as errno with the debug message, and onProductsResult then
        // shows the error view.
        if (billingResult.getResponseCode() == 0) {
            callback.activity.applySkuDetails(callback.productListInfo, skuDetailsList);
            callback.activity.onProductsResult(true, "", "", callback.productListInfo);
        } else {
            callback.activity.onProductsResult(false, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(), callback.productListInfo);
        }
    }
}
