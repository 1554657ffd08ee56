/*
 * Describes a schedule's start: anchor identity and avatar, online status, start and end times, a
 * countdown, a message and a schedule count. The integer constructor converts the raw status code
 * to IMChatOnlineStatus. The no-argument constructor leaves every field at its Java default, so
 * strings and status start null.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMScheduleStartInfoItem implements Serializable{
	private static final long serialVersionUID = -2781675685594191161L;

	/**
	 * anchorId
	 */
	public String anchorId;
	/**
	 * anchorNickName
	 */
	public String anchorNickName;
	/**
	 * anchor status
	 */
	public IMClientListener.IMChatOnlineStatus status;
	/**
	 * anchorAvatar
	 */
	public String anchorAvatar;
	/**
	 * startTime
	 */
	public int startTime;
	/**
	 * endTime
	 */
	public int endTime;
	/**
	 * countdownNum
	 */
	public int countdownNum;
	/**
	 * message
	 */
	public String msg;
	/**
	 * total number of schedule 
	 */
	public int schNum;
	
	public IMScheduleStartInfoItem(){
	}
	
	
	@Override
	public String toString() {
		return "IMScheduleStartInfo[anchorId:" + anchorId +
									" anchorNickName:" + anchorNickName +
									" status:" + status +
									" anchorAvatar:" + anchorAvatar +
									" startTime:" + startTime +
									" endTime:" + endTime +
									" msg:" + msg +
									" schNum:" + schNum +
									" countdownNum:" + countdownNum +
									"]";
	}
	
	/**
	 * The parameter order differs from the field order: msg, schNum and countdownNum come last, so
	 * callers must pass them in that order.
	 */
	public IMScheduleStartInfoItem(String anchorId, String anchorNickName, int statusInt, 
								   String anchorAvatar, int startTime, int endTime, String msg, int schNum, int countdownNum){
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		// Status codes outside 0 to values().length - 1, e.g. -1, map to Unknown instead of
		// throwing.
		if (statusInt < 0 || statusInt >= IMClientListener.IMChatOnlineStatus.values().length) {
			this.status = IMClientListener.IMChatOnlineStatus.Unknown;
		} else {
			this.status = IMClientListener.IMChatOnlineStatus.values()[statusInt];
		}
		this.anchorAvatar = anchorAvatar;
		this.startTime = startTime;
		this.endTime = endTime;
		this.msg = msg;
		this.schNum = schNum;
		this.countdownNum = countdownNum;
	}
}
