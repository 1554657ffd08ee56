/*
 * Carries one schedule message and converts its status and send flag between integer codes and
 * enums. The integer constructor turns raw codes into constants by index, and getIntStatus and
 * getIntSendFlag turn them back into ordinals, so the round trip depends on enum declaration
 * order. The no-argument constructor gives empty strings, zero times and Pending/All defaults.
 */
package com.quatelin.livemodule.im.listener;

import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

public class IMScheduleMsgItem implements Serializable{
	private static final long serialVersionUID = -2781675685594191161L;

	/**
	 * scheduleId
	 */
	public String scheduleId;
	/**
	 * status
	 */
	public LiveChatClient.ScheduleHandleType status;
	/**
	 * 控制发送方状态
	 */
	public LSScheduleSendFlagType sendFlag;
	/**
	 * 持续时间
	 */
	public int duration;
	/**
	 * 原始时长 Duration
	 */
	public int origintDuration;
	/**
	 * 开始时间和持续时长组合
	 */
	public String period;
	/**
	 * 开始时间 gmt
	 */
	public int startTime;
	/**
	 * 结束时间
	 */
	public int actionGmtTime;
	/**
	 * 发送时间 gmt
	 */
	public int sendTime;
	/**
	 * 发送方名称
	 */
	public String nickName;
	/**
	 * 发起人id
	 */
	public String fromId;
	/**
	 * 接收人nickName
	 */
	public String toNickName;


	/**
	 * These defaults match the integer constructor's fallbacks, so an empty item and one built
	 * from out-of-range codes share status Pending and send flag All.
	 */
	public IMScheduleMsgItem(){
		this.scheduleId = "";
		this.status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
		this.sendFlag = LSScheduleSendFlagType.All;
		this.duration = 0;
		this.origintDuration = 0;
		this.period = "";
		this.startTime = 0;
		this.actionGmtTime = 0;
		this.sendTime = 0;
		this.nickName = "";
		this.fromId = "";
		this.toNickName = "";
	}
	
	/**
	 * Inverse of the index lookup in the integer constructor; reordering LSScheduleSendFlagType
	 * constants changes the numbers returned.
	 */
	public int getIntSendFlag(){
		return sendFlag.ordinal();
	}
	
	/**
	 * Throws NullPointerException if the public status field has been set to null.
	 */
	public int getIntStatus(){
		return status.ordinal();
	}
	
	@Override
	public String toString() {
		return "IMScheduleMsgItem[scheduleId:" + scheduleId +
									" status:" + status +
									" sendFlag:" + sendFlag +
									" duration:" + duration +
									" origintDuration:" + origintDuration +
									" period:" + period +
									" startTime:" + startTime +
									" actionGmtTime:" + actionGmtTime +
									" sendTime:" + sendTime +
									" nickName:" + nickName +
									" fromId:" + fromId +
									" toNickName:" + toNickName +
									"]";
	}
	
	public IMScheduleMsgItem(String scheduleId, int statusInt, int sendFlagInt, int duration, int origintDuration,
							 String period, int startTime, int actionGmtTime, int sendTime,
							 String nickName, String fromId, String toNickName){
		this.scheduleId = scheduleId;
		// A status code below zero or at least values().length, e.g. -1, falls back to Pending
		// rather than throwing ArrayIndexOutOfBoundsException.
		if (statusInt < 0 || statusInt >= LiveChatClient.ScheduleHandleType.values().length) {
			this.status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
		} else {
			this.status = LiveChatClient.ScheduleHandleType.values()[statusInt];
		}
		// The same bounds check for the send flag, falling back to All.
		if (sendFlagInt<0 || sendFlagInt>=LSScheduleSendFlagType.values().length){
			this.sendFlag = LSScheduleSendFlagType.All;
		} else {
			this.sendFlag = LSScheduleSendFlagType.values()[sendFlagInt];
		}
		// The remaining arguments are stored as given, with no null or range checks, so strings
		// may be null here, unlike after the no-argument constructor.
		this.duration = duration;
		this.origintDuration = origintDuration;
		this.period = period;
		this.startTime = startTime;
		this.actionGmtTime = actionGmtTime;
		this.sendTime = sendTime;
		this.nickName = nickName;
		this.fromId = fromId;
		this.toNickName = toNickName;
	}
}
