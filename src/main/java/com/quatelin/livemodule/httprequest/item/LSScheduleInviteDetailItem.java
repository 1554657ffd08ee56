/*
 * Carries the full details of one schedule invite as public fields. The full constructor copies
 * the strings, flags and time numbers unchanged and converts three raw integers (send flag, status
 * and invite type) into enum constants by ordinal, with a fallback for out-of-range input. The
 * no-argument constructor leaves every field at its Java default, so the enum fields stay null
 * until they are set.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 预约详细信息
 * @property scheduleId 预约Id
 * @property anchorId 主播Id
 * @property sendFlag 邀请对象
 * @property isSummerTime 		夏令时 0-否，1-是
 * @property startTime			开始时间
 * @property endTime			结束时间
 * @property sendTime        	发送时间
 * @property statusUpdateTime	状态更新时间
 * @property zoneValue 对应时区，相对于GMT+0的秒数
 * @property cityCode 城市名ID
 * @property duration 持续时长(单位：分钟)
 * @property status 预约状态
 * @property type 预约邀请类型
 * @property refId 关联预约邀请Id
 * @property cancelerName		取消者名称
 * @property isActive			是否有效
 */
public class LSScheduleInviteDetailItem {
	
	public String scheduleId, anchorId;
	public LSScheduleSendFlagType sendFlag;
	public boolean  isSummerTime;
	/**
	 * The four times are kept as plain ints exactly as passed; nothing in this class applies
	 * zoneValue or isSummerTime to them.
	 */
	public int startTime, endTime, sendTime, statusUpdateTime;
	public String zoneValue, cityCode;
	public int duration;
	public LSScheduleInviteHandleStatus status;
	public LSScheduleInviteType type;
	public String refId;
	public String cancelerName;
	public boolean isActive;
	
	public LSScheduleInviteDetailItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSScheduleDurationItem["
				+ "scheduleId:" + scheduleId
				+ " anchorId:" + anchorId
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
				+ " type:" + type
				+ " refId:" + refId
				+ " cancelerName:" + cancelerName
				+ " isActive:" + isActive
				+ "]";
	}
	
	public LSScheduleInviteDetailItem(String scheduleId, String anchorId, int sendFlag
			,	boolean  isSummerTime,int startTime, int endTime, int sendTime, int statusUpdateTime
			, String zoneValue, String cityCode, int duration, int status, int type
			, String refId, String cancelerName, boolean isActive){
		this.scheduleId = scheduleId;
		this.anchorId = anchorId;
		// An out-of-range send flag, for example -1, becomes All rather than an unknown value, so
		// a bad number cannot be told apart from a real All after construction.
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
		// Status and type use the same lookup by ordinal, so reordering the constants of either
		// enum changes how every incoming number maps; out-of-range values become Unknow.
		if( status>=0 && status<LSScheduleInviteHandleStatus.values().length ){
			this.status = LSScheduleInviteHandleStatus.values()[status];
		}else{
			this.status = LSScheduleInviteHandleStatus.Unknow;
		}
		if( type>=0 && type<LSScheduleInviteType.values().length ){
			this.type = LSScheduleInviteType.values()[type];
		}else{
			this.type = LSScheduleInviteType.Unknow;
		}
		this.refId = refId;
		this.cancelerName = cancelerName;
		this.isActive = isActive;
	}
}
