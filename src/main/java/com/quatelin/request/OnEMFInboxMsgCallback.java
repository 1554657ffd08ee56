/*
 * Reports an EMF inbox message with its price and currency, plus success and error fields.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFInboxMsgItem;

public interface OnEMFInboxMsgCallback {
    void OnEMFInboxMsg(boolean isSuccess, String errno, String errmsg, int price, String currency, EMFInboxMsgItem item);
}
