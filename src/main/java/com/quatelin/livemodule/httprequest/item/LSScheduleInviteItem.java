/*
 * Holds one entry of a schedule invite list, pairing the anchor's profile object with the invite's
 * timing and state. The full constructor stores the anchor object as given and turns the send
 * flag, status and type numbers into enum constants by ordinal, using All or Unknow when a number
 * is out of range.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 预约信息
 * @property scheduleId 预约ID
 * @property sendFlag 邀请类型
 * @property isSummerTime 夏令时 0-否，1-是
 * @property startTime 开始时间
 * @property endTime 结束时间
 * @property zoneValue 对应时区，相对于GMT+0的秒数
 * @property cityCode 城市名ID
 * @property duration 持续时长(单位：分钟)
 * @property status 预约状态
 * @property type 预约邀请类型
 * @property refId 关联预约邀请Id
 * @property hasRead 是否已读
 * @property isActive 是否有效
 */
public class LSScheduleInviteItem {
	
	/**
	 * Stored by reference; toString appends this object's own toString, or the text null when no
	 * anchor was supplied.
	 */
	public LSScheduleAnchorItem anchorInfo;
	public String scheduleId;
	public LSScheduleSendFlagType sendFlag;
	public boolean  isSummerTime;
	public int startTime,endTime;
	public String zoneValue, cityCode;
	public int duration;
	public LSScheduleInviteHandleStatus status;
	public LSScheduleInviteType type;
	public String refId;
	public boolean hasRead;
	public boolean isActive;
	/**
	 * Neither constructor sets this, so it stays Confirmed_unKnow until code assigns it directly;
	 * toString also leaves it out.
	 */
	public ConfirmedType confirmedType = ConfirmedType.Confirmed_unKnow;
	
	public enum ConfirmedType{
		Confirmed_unKnow,
		Confirmed_activity,
		Confirmed_started,
		Confirmed_will_start,
		Confirmed_has_read,
		Confirmed_no_read
	}
	
	public LSScheduleInviteItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSScheduleDurationItem["
				+ "scheduleId:" + scheduleId
				+ " sendFlag:" + sendFlag
				+ " isSummerTime:" + isSummerTime
				+ " startTime:" + startTime
				+ " endTime:" + endTime
				+ " zoneValue:" + zoneValue
				+ " cityCode:" + cityCode
				+ " duration:" + duration
				+ " status:" + status
				+ " type:" + type
				+ " refId:" + refId
				+ " hasRead:" + hasRead
				+ " isActive:" + isActive
				+ " anchorInfo" + anchorInfo
				+ "]";
	}
	
	public LSScheduleInviteItem(LSScheduleAnchorItem anchorInfo
			, String scheduleId, int sendFlag
			, boolean  isSummerTime,int startTime, int endTime
			, String zoneValue, String cityCode, int duration, int status, int type
			, String refId, boolean hasRead, boolean isActive){
		this.anchorInfo = anchorInfo;
		this.scheduleId = scheduleId;
		// Numbers from 0 to values().length minus one pick a constant by position; anything else,
		// such as -1, yields All.
		if( sendFlag>=0 && sendFlag<LSScheduleSendFlagType.values().length ){
			this.sendFlag = LSScheduleSendFlagType.values()[sendFlag];
		}else{
			this.sendFlag = LSScheduleSendFlagType.All;
		}
		
		this.isSummerTime = isSummerTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.zoneValue = zoneValue;
		this.cityCode = cityCode;
		
		this.duration = duration;
		if( status>=0 && status<LSScheduleInviteHandleStatus.values().length ){
			this.status = LSScheduleInviteHandleStatus.values()[status];
		}else{
			this.status = LSScheduleInviteHandleStatus.Unknow;
		}
		// Type mapping follows the declared constant order of LSScheduleInviteType, so the
		// incoming numbering must match that order.
		if( type>=0 && type<LSScheduleInviteType.values().length ){
			this.type = LSScheduleInviteType.values()[type];
		}else{
			this.type = LSScheduleInviteType.Unknow;
		}
		this.refId = refId;
		this.hasRead = hasRead;
		this.isActive = isActive;
	}
}
