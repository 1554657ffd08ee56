/*
 * Sends one mail by passing the recipient, text, payment choice, reply kind, gift and photo ids
 * and reply context straight to RequestOperator.SendLoveCallMsg, and returns its long result. The
 * outcome arrives through the callback.
 */
package com.quatelin.dating.emf;

import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;

/**
 * Sends a mail with its gifts and uploaded photos.
 */
public class EMFSendMailRequest {

	public long send(String womanId, String content, boolean useIntegral, RequestJniEMF.ReplyType replyType, String mailTab,
			String[] giftIds, String[] photoIds, String replyMailId, String sceneId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		// An empty string fills the argument between replyMailId and sceneId; the caller cannot
		// set it.
		return RequestOperator.getInstance().SendLoveCallMsg(womanId, content, useIntegral, replyType, mailTab, giftIds, photoIds,
				replyMailId, "", sceneId, sayHiResponseId, callback);
	}
}
