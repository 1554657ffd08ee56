package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * One live chat message of the live module.
 */
public class LCMessageItem implements Serializable {

	private static final long serialVersionUID = -6021542624003917306L;

	public enum SendType {
		Unknow,
		Send,
		Recv,
		System
	}

	public enum MessageType {
		Unknow,
		Text,
		Photo,
		Video
	}

	public enum StatusType {
		Processing,
		Finish,
		Fail
	}

	public int msgId;
	public String userId = "";
	public SendType sendType = SendType.Unknow;
	public MessageType msgType = MessageType.Unknow;
	public StatusType statusType = StatusType.Finish;
	/** The text of a Text message */
	public LCTextItem textItem;
	/** The address of a Photo or Video message */
	public String url = "";
}
