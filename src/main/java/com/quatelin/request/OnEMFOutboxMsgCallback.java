/*
 * Reports success, error code and message, and one EMFOutboxMsgItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFOutboxMsgItem;

public interface OnEMFOutboxMsgCallback {
    void OnEMFOutboxMsg(boolean isSuccess, String errno, String errmsg, EMFOutboxMsgItem item);
}
