/*
 * Eight invite states, Unknow at ordinal 0 through Expired at 7.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSScheduleInviteHandleStatus {
	Unknow,
	Pending,
	Confirmed,
	Declined,
	Canceled,
	Completed,
	Missed,
	Expired
}
