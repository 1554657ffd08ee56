package com.quatelin.livemodule.livechat.jni;

/**
 * Live chat client of the live module: the chat with broadcasters on the live session, and the
 * types its schedule invites carry. Answers and her messages arrive through the listener given to
 * Init.
 */
public class LiveChatClient {

	/**
	 * How a schedule invite was handled
	 */
	public enum ScheduleHandleType {
		ScheduleHandleType_Pending,
		ScheduleHandleType_Confirmed,
		ScheduleHandleType_Declined
	}

	/**
	 * Starts the client with the listener of its events
	 */
	static public native boolean Init(LiveChatClientListener listener);

	/**
	 * Sends a text to a broadcaster; OnSendTextMessage answers with the ticket
	 */
	static public native boolean SendTextMessage(String womanId, String message, int ticket);
}
