/*
 * Callbacks from the checkout list, each carrying the cart id: delete a gift, or set its quantity.
 */
package com.quatelin.dating.flowergift.checkout;

import com.quatelin.request.item.CartGiftItem;

public interface OnCheckOutListEventListener {
    void onDelGift(String cartId, CartGiftItem item);
    void onChangeGiftSum(String cartId, CartGiftItem item, int sum);
}
