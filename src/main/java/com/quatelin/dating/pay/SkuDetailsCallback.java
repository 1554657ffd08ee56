/*
 * Receives Google Play's answer to a product details query and hands it on to SkuDetailsUiTask on
 * the activity's UI thread, together with the server product list it belongs to.
 */
package com.quatelin.dating.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.request.item.ProductListInfoItem;

import java.util.List;

// Hands the SKU query result over to the activity on the UI thread.
class SkuDetailsCallback implements SkuDetailsResponseListener{
    final GPBuyCreditActivity activity;
    /**
     * Kept so the Play answer can be matched back to the server products it was queried for.
     */
    final ProductListInfoItem productListInfo;

    SkuDetailsCallback(GPBuyCreditActivity activity, ProductListInfoItem productListInfo){
        this.activity = activity;
        this.productListInfo = productListInfo;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        activity.runOnUiThread(new SkuDetailsUiTask(this, billingResult, skuDetailsList));
    }
}
