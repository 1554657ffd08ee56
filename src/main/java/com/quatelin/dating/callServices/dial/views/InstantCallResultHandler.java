/*
 * Handles the reply to a new instant call request: on success it takes the order id from the
 * returned CallInstantItem and places the call with the chosen phone's type. A failed reply is
 * dropped.
 */
package com.quatelin.dating.callServices.dial.views;

import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.functions.Consumer;

class InstantCallResultHandler implements Consumer<HttpRespObject> {
    final MakeCallResultHandler outer;

    InstantCallResultHandler(MakeCallResultHandler outer) {
        this.outer = outer;
    }

    @Override
    public void accept(HttpRespObject resp) throws Exception {
        if (resp.isSuccess) {
            CallInstantItem itemData = (CallInstantItem) resp.data;
            outer.step.makeCallMe(itemData.orderId, false, outer.step.phoneItem.phoneType, new OrderCallResultHandler(this, itemData));
        }
    }
}
