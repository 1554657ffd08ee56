/*
 * Schedule invite record: scheduleId, an isSummerTime flag and int startTime and sendTime, each
 * copied straight from the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSSendScheduleInviteItem {
	public String scheduleId;
	public boolean isSummerTime;
	public int startTime;
	public int sendTime;

	public LSSendScheduleInviteItem() {

	}

	public LSSendScheduleInviteItem(String scheduleId, boolean isSummerTime, int startTime, int sendTime) {
		this.scheduleId = scheduleId;
		this.isSummerTime = isSummerTime;
		this.startTime = startTime;
		this.sendTime = sendTime;
	}
}
