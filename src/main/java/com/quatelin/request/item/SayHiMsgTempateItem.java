/*
 * Pairs a message id with its text; one element of SayHiTempateItem's message list.
 */
package com.quatelin.request.item;

public class SayHiMsgTempateItem {
	public String msgId;
	public String msg;

	public SayHiMsgTempateItem() {
	}

	public SayHiMsgTempateItem(String msgId, String msg) {
		this.msgId = msgId;
		this.msg = msg;
	}
}
