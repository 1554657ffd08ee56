/*
 * Holds one schedule invite's timing and status in a form that can pass through Java
 * serialization. The constructor maps the numeric send flag and status onto enums by ordinal,
 * falling back to All and Unknow, and copies the rest unchanged.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * 启动资讯预约邀约信息
 * @property scheduleId 预约ID
 * @property sendFlag 邀请类型
 * @property isSummerTime 夏令时 0-否，1-是
 * @property startTime 开始时间
 * @property endTime 结束时间
 * @property sendTime 邀请发出时间
 * @property statusUpdateTime 邀约状态变更时间
 * @property zoneValue 对应时区，相对于GMT+0的秒数
 * @property cityCode 城市名ID
 * @property duration 持续时长(单位：分钟)
 * @property status 预约状态
 * 
 */
public class LSScheduleSessionItem implements Serializable {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -5747496070534409618L;
	/**
	 * All public fields, the enum ones included, go through default serialization. Java writes
	 * enum constants by name, so reordering them keeps stored objects readable but still changes
	 * what the constructor's int values map to.
	 */
	public String scheduleId;
	public LSScheduleSendFlagType sendFlag;
	public boolean  isSummerTime;
	public int startTime,endTime,sendTime, statusUpdateTime;
	public String zoneValue,cityCode;
	public int duration;
	public LSScheduleInviteHandleStatus status;
	
	
	public LSScheduleSessionItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSScheduleSessionItem["
				+ "scheduleId:" + scheduleId
				+ " sendFlag:" + sendFlag
				+ " isSummerTime:" + isSummerTime
				+ " startTime:" + startTime
				+ " endTime:" + endTime
				+ " sendTime:" + sendTime
				+ " statusUpdateTime:" + statusUpdateTime
				+ " zoneValue:" + zoneValue
				+ " cityCode:" + cityCode
				+ " duration:" + duration
				+ " status:" + status
				+ "]";
	}
	
	public LSScheduleSessionItem(
			String scheduleId
			, int sendFlag
			, boolean  isSummerTime
			, int startTime
			, int endTime
			, int sendTime
			, int statusUpdateTime
			, String zoneValue
			, String cityCode
			, int duration
			, int status){
		this.scheduleId = scheduleId;
		
		// A sendFlag of -1, or one equal to values().length, lands in the else branch and becomes
		// All.
		if( sendFlag>=0 && sendFlag<LSScheduleSendFlagType.values().length ){
			this.sendFlag = LSScheduleSendFlagType.values()[sendFlag];
		}else{
			this.sendFlag = LSScheduleSendFlagType.All;
		}
		this.isSummerTime = isSummerTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sendTime = sendTime;
		this.statusUpdateTime = statusUpdateTime;
		this.zoneValue = zoneValue;
		this.cityCode = cityCode;
		this.duration = duration;
		// Status uses the same check, so an out-of-range number becomes Unknow rather than raising
		// an ArrayIndexOutOfBoundsException.
		if( status>=0 && status<LSScheduleInviteHandleStatus.values().length ){
			this.status = LSScheduleInviteHandleStatus.values()[status];
		}else{
			this.status = LSScheduleInviteHandleStatus.Unknow;
		}
	}
}
