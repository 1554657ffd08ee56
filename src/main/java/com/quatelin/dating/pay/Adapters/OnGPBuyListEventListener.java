/*
 * Receives the product whose pay button was tapped in the credits list.
 */
package com.quatelin.dating.pay.Adapters;

import com.quatelin.request.item.ProductItem;

public interface OnGPBuyListEventListener {
    void onPay(ProductItem item);
}
