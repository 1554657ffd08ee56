package com.quatelin.livemodule.livechat.jni;

/**
 * Live chat client events of the live module: the types they carry.
 */
public interface LiveChatClientListener {

	/**
	 * What a lack-of-money update charges for
	 */
	public enum LSChargeMoneyType {
		Unknow,
		LiveChat,
		CamShare
	}
}
