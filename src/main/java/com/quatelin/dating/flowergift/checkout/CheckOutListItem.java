/*
 * One checkout row: type says whether gift or card holds its data, and defaults to Gift.
 */
package com.quatelin.dating.flowergift.checkout;

import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.GreetingCartItem;

public class CheckOutListItem {

    public static enum Type {
        Gift,
        Card
    }

    public CartGiftItem gift;
    public GreetingCartItem card;
    public Type type = Type.Gift;
}
