/*
 * Three unread counters: pending schedules, confirmed schedules and request replies; the
 * constructor copies them as given, with no bounds check.
 */
package com.quatelin.livemodule.httprequest.item;

public class MainUnreadNumItem {
	public int schedulePendingUnreadNum;
	public int scheduleConfirmedUnreadNum;
	public int requestReplyUnreadNum;

	public MainUnreadNumItem() {

	}

	public MainUnreadNumItem(int schedulePendingUnreadNum, int scheduleConfirmedUnreadNum,
			int requestReplyUnreadNum) {
		this.schedulePendingUnreadNum = schedulePendingUnreadNum;
		this.scheduleConfirmedUnreadNum = scheduleConfirmedUnreadNum;
		this.requestReplyUnreadNum = requestReplyUnreadNum;
	}
}
