/*
 * Callback through which the product list reports the item the user chose to pay for.
 */
package com.quatelin.livemodule.liveshow.pay.Adapters;

import com.quatelin.livemodule.httprequest.item.LSProductItem;

public interface OnGPBuyListEventListener {
    void onPay(LSProductItem item);
}
