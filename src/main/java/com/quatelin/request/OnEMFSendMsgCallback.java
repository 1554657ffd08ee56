/*
 * Reports an EMF send with an EMFSendMsgItem on success and an EMFSendMsgErrorItem for the error
 * details.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFSendMsgItem;
import com.quatelin.request.item.EMFSendMsgErrorItem;

public interface OnEMFSendMsgCallback {
    void OnEMFSendMsg(boolean isSuccess, String errno, String errmsg, EMFSendMsgItem item, EMFSendMsgErrorItem errorItem);
}
