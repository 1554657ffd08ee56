package com.quatelin.livemodule.liveshow.call;

import java.io.Serializable;

/**
 * The scheduled call a call screen dials (null for an instant call)
 */
public class ScheduleCallBean implements Serializable {

	public String refNo;
	public String scheduleDate;
	public String scheduleTime;

	public ScheduleCallBean setRefNo(String refNo) {
		this.refNo = refNo;
		return this;
	}

	public ScheduleCallBean setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
		return this;
	}

	public ScheduleCallBean setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
		return this;
	}
}
