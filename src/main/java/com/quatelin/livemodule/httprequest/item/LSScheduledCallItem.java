/*
 * Holds one row of a scheduled call list: the request number, the anchor's basics, the call status
 * and the times. The full constructor maps the numeric call status onto LSScheduledCallStatus by
 * ordinal, with unknown for out-of-range values, and copies the other arguments unchanged.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 指定邀请信息
 * @property refNo 指定编号
 * @property anchorId 主播Id
 * @property anchorNickName 主播名称
 * @property anchorCoverImg 主播头像
 * @property callStatus 指定状态
 * @property actionTime 操作时间
 * @property addTime 指定通话申请时间
 * @property timeZone 时区(时区+时间=当地时间)
 * @property scheduledTime 通话预约时间
 * @property lastCallTime 上次通话时间
 */
public class LSScheduledCallItem {
	
	public String refNo;
	public String anchorId, anchorNickName, anchorCoverImg;
	public LSScheduledCallStatus callStatus;
	/**
	 * The constructor takes actionTime before addTime, in the same order as these fields.
	 */
	public int actionTime, addTime;
	public String timeZone;
	public int scheduledTime, lastCallTime;
	public String scheduledTimeAndTimeZoneString;

	public LSScheduledCallItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSScheduledCallItem["
				+ "refNo:" + refNo
				+ " anchorId:" + anchorId
				+ " anchorNickName:" + anchorNickName
				+ " anchorCoverImg:" + anchorCoverImg
				+ " callStatus:" + callStatus
				+ " actionTime:" + actionTime
				+ " addTime:" + addTime
				+ " timeZone:" + timeZone
				+ " scheduledTime:" + scheduledTime
				+ " lastCallTime:" + lastCallTime
				+ "]";
	}
	
	public LSScheduledCallItem( String refNo, String anchorId, String anchorNickName, String anchorCoverImg, 
			int callStatus,int actionTime,int addTime,String timeZone,int scheduledTime,int lastCallTime){
		this.refNo = refNo;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorCoverImg = anchorCoverImg;
		// A call status of values().length or higher, or any negative number, becomes unknown.
		// Valid numbers depend on the enum's declaration order, so inserting a constant shifts the
		// mapping.
		if( callStatus>=0 && callStatus<LSScheduledCallStatus.values().length ){
			this.callStatus = LSScheduledCallStatus.values()[callStatus];
		}else{
			this.callStatus = LSScheduledCallStatus.unknown;
		}
		this.actionTime = actionTime;
		this.addTime = addTime;
		this.timeZone = timeZone;
		this.scheduledTime = scheduledTime;
		this.lastCallTime = lastCallTime;
	}
}
