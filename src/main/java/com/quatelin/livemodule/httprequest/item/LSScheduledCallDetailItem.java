/*
 * Describes one scheduled call request in full, joining the anchor's profile fields with the
 * request's status, timestamps, charge flag and message. The full constructor converts the numeric
 * online status and call status into enums by ordinal position, substituting Unknown or unknown
 * for values outside each enum's range, and stores everything else unchanged. The no-argument
 * constructor leaves both enums null.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 指定通话详细信息
 * @property refNo 指定请求编号
 * @property anchorId 主播id
 * @property anchorNickName 主播名
 * @property anchorCoverImg 主播头像
 * @property onlineStatus 在线状态
 * @property anchorAge 年龄
 * @property anchorCountry 国籍
 * @property callStatus 指定状态
 * @property addTime 指定申请时间
 * @property actionTime 指定邀请处理时间
 * @property lastCallTime 最后通话时间
 * @property isNeedTransaction true-需要扣费，false-不需要扣费
 * @property timeZone 时区(时区+时间=当地时间)
 * @property scheduledTime 通话预约时间
 * @property startTime 预约邀请开始时间
 * @property endTime 预约截止时间
 * @property message 对方解释
 */
public class LSScheduledCallDetailItem {
	
	public String refNo;
	public String anchorId, anchorNickName, anchorCoverImg;
	public AnchorOnlineStatus onlineStatus;
	public int anchorAge;
	public String anchorCountry;
	public LSScheduledCallStatus callStatus;
	public int addTime, actionTime,lastCallTime;
	public boolean isNeedTransaction;
	/**
	 * timeZone is a String kept apart from the int times; nothing here combines the two into a
	 * local time.
	 */
	public String timeZone;
	public int scheduledTime,startTime,endTime;
	public String message;
	
	public LSScheduledCallDetailItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSScheduledCallDetailItem["
				+ "refNo:" + refNo
				+ " anchorId:" + anchorId
				+ " anchorNickName:" + anchorNickName
				+ " anchorCoverImg:" + anchorCoverImg
				+ " onlineStatus:" + onlineStatus
				+ " anchorAge:" + anchorAge
				+ " anchorCountry:" + anchorCountry
				+ " callStatus:" + callStatus
				+ " addTime:" + addTime
				+ " actionTime:" + actionTime
				+ " lastCallTime:" + lastCallTime
				+ " isNeedTransaction:" + isNeedTransaction
				+ " message:" + message
				+ " timeZone:" + timeZone
				+ " scheduledTime:" + scheduledTime
				+ " startTime:" + startTime
				+ " endTime:" + endTime
				+ "]";
	}
	
	/**
	 * The parameter order differs from the field order: message comes before timeZone, and
	 * scheduledTime, startTime and endTime come last, so call sites must follow this signature
	 * rather than the field list.
	 */
	public LSScheduledCallDetailItem(String refNo, String anchorId, String anchorNickName, String anchorCoverImg, int onlineStatus, int anchorAge, String anchorCountry,int callStatus,
			int addTime,int actionTime,int lastCallTime,boolean isNeedTransaction,String message, String timeZone, int scheduledTime,int startTime,int endTime){
		this.refNo = refNo;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorCoverImg = anchorCoverImg;
		if( onlineStatus>=0 && onlineStatus<AnchorOnlineStatus.values().length ){
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		}else{
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.anchorAge = anchorAge;
		this.anchorCountry = anchorCountry;
		// Call status is looked up by position in LSScheduledCallStatus, so 0 gives its first
		// constant and a value such as -3 gives unknown.
		if( callStatus>=0 && callStatus<LSScheduledCallStatus.values().length ){
			this.callStatus = LSScheduledCallStatus.values()[callStatus];
		}else{
			this.callStatus = LSScheduledCallStatus.unknown;
		}
		this.addTime = addTime;
		this.actionTime = actionTime;
		this.lastCallTime = lastCallTime;
		this.isNeedTransaction =isNeedTransaction;
		this.message = message;
		this.timeZone = timeZone;
		this.scheduledTime = scheduledTime;
		this.startTime = startTime;
		this.endTime =endTime;
	}
}
