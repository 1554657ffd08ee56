package com.quatelin.livemodule.livechat.jni;

/**
 * Live chat client events of the live module.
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

	/**
	 * How a request of the chat ended
	 */
	public enum LiveChatErrType {
		Fail,
		Success,
		ConnectFail,			// not logged in
		NoMoney,				// no credits to pay with
		NoMoneyOrChatMin,		// neither chat minutes nor credits to pay with
		SideOffline				// she is off line
	}

	public void OnSendTextMessage(LiveChatErrType errType, String errMsg, String womanId, int ticket);

	public void OnRecvTextMessage(String womanId, String nickName, String message);

	/**
	 * A photo or video she sends
	 */
	public void OnRecvMediaMessage(String womanId, String nickName, boolean isVideo, String url);
}
