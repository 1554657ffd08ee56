/*
 * Handles the reply to placing a call against a newly created instant order. It marks the bean as
 * a first call and stores the new order id, then opens the dialing page or reports the error.
 */
package com.quatelin.dating.callServices.dial.views;

import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.functions.Consumer;

class OrderCallResultHandler implements Consumer<HttpRespObject> {
    final InstantCallResultHandler outer;
    final CallInstantItem item;

    OrderCallResultHandler(InstantCallResultHandler outer, CallInstantItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void accept(HttpRespObject resp) throws Exception {
        DialBean bean = outer.outer.bean;
        // Both fields are set before the branch, so the dialing page and the error dialogs see the
        // same new order.
        bean.isRedial = false;//首次拨打
        bean.callOrderNo = item.orderId;
        if (resp.isSuccess) {
            outer.outer.step.openDialingPage(bean);
        } else {
            outer.outer.step.handleCallError(resp.errno, resp.errMsg, bean);
        }
    }
}
