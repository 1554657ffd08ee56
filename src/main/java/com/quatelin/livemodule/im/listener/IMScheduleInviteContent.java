/*
 * Holds the state of one scheduled invite. The constructor seeds the current duration and action
 * time from the original duration and the send time. updateByAccept or updateByDecline then moves
 * the status to a final value and clears isLoading.
 */
package com.quatelin.livemodule.im.listener;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

public class IMScheduleInviteContent implements Serializable {
		
	private static final long serialVersionUID = -6856146499951926183L;
	/**
	 * scheduleId
	 */
	public String scheduleId;
	/**
	 * status
	 */
	public LiveChatClient.ScheduleHandleType status;
	/**
	 * 原始时长 Duration
	 */
	public int origintDuration;
	/**
	 * 用户接受时的时长（ Men send it to Women when accept schedule）
	 */
	public int duration;
	/**
	 * 开始时间 gmt
	 */
	public int startTime;
	/**
	 * 时长长度
	 */
	public String period;
	/**
	 * 发送时间 gmt
	 */
	public int sendTime;
	/**
	 * endTime
	 */
	public int actionGmtTime;
	/**
	 * 接受或拒绝人的昵称
	 */
	public String toNickName;
	/**
	 * whether containing loading state
	 */
	public boolean isLoading = false;

	public IMScheduleInviteContent(){

	}

	public IMScheduleInviteContent(String scheduleId, LiveChatClient.ScheduleHandleType status, int origintDuration,
								   int startTime, String period, int sendTime, String toNickName){
		this.scheduleId = scheduleId;
		this.status = status;
		// The current duration starts equal to the original; only updateByAccept changes it later.
		this.origintDuration = this.duration = origintDuration;
		this.startTime = startTime;
		this.period = period;
		// actionGmtTime starts as the send time and is overwritten with the endTime passed to
		// either update method.
		this.sendTime = this.actionGmtTime = sendTime;
		this.toNickName = toNickName;
	}

	public void updateByAccept(int duration, int endTime){
		this.status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed;
		this.duration = duration;
		this.actionGmtTime = endTime;
		this.isLoading = false;
	}

	/**
	 * Leaves duration untouched, so after a decline it still holds the original value.
	 */
	public void updateByDecline(int endTime){
		this.status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined;
		this.actionGmtTime = endTime;
		this.isLoading = false;
	}

}
