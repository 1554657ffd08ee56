/*
 * Holds a failed send's error type with its error number and message text, both as strings, for
 * LCMessageItem.sendErrorNo.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

import java.io.Serializable;

/**
 * Why a sent message failed.
 */
public class LCSendMessageErrorItem implements Serializable {

	private static final long serialVersionUID = -2715306420128376493L;

	public LiveChatClientListener.LiveChatErrType errType;
	public String errno;
	public String errmsg;

	public LCSendMessageErrorItem(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg) {
		this.errType = errType;
		this.errno = errno;
		this.errmsg = errmsg;
	}
}
