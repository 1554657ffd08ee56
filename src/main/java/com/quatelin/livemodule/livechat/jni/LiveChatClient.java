package com.quatelin.livemodule.livechat.jni;

/**
 * Live chat client of the live module: the types its schedule invites carry.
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
}
