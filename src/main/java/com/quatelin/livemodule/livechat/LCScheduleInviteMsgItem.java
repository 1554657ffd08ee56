/*
 * Carries the fields of a schedule invite message, set one by one or through the full constructor,
 * which maps an integer type code onto ScheduleHandleType by ordinal. getInttype gives the reverse
 * mapping, so stored codes stay meaningful only while the enum order is unchanged. toString
 * renders every field into one bracketed line.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

public class LCScheduleInviteMsgItem implements Serializable {
	private static final long serialVersionUID = -7292173717388991648L;
	
	public String scheduleId = "";
	public LiveChatClient.ScheduleHandleType type = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
	public String timeZone = "";
	public int timeZoneValue = 0;
	public int duration = 0;
	public int adjustDuration = 0;
	public int startTime = 0;
	public String timePeriod = "";
	public String inviteId = "";
	public int actionGmtTime = 0;
	
	/**
	 * Returns the enum position, the inverse of the index lookup in the constructor; a type built
	 * from an in-range code such as 2 returns 2.
	 */
	public int getInttype(){
		return type.ordinal();
	}
	
	@Override
	public String toString(){
		StringBuilder sbBuilder = new StringBuilder("LCScheduleInviteMsgItem[");
		sbBuilder.append("scheduleId:").append(scheduleId);
		sbBuilder.append(" type:").append(type);
		sbBuilder.append(" timeZone:").append(timeZone);
		sbBuilder.append(" timeZoneValue:").append(timeZoneValue);
		sbBuilder.append(" duration:").append(duration);
		sbBuilder.append(" adjustDuration:").append(adjustDuration);
		sbBuilder.append(" startTime:").append(startTime);
		sbBuilder.append(" timePeriod:").append(timePeriod);
		sbBuilder.append(" inviteId:").append(inviteId);
		sbBuilder.append(" actionGmtTime:").append(actionGmtTime);
		sbBuilder.append("]");
		
		return sbBuilder.toString();
	}
	
	/**
	 * Leaves every field at its initialiser, so type starts as Pending and strings are empty
	 * rather than null.
	 */
	public LCScheduleInviteMsgItem(){
		
	}
		
	public LCScheduleInviteMsgItem(String scheduleId, int type, String timeZone,
			int timeZoneValue, int duration, int adjustDuration,
			int startTime, String timePeriod,
			String inviteId, int actionGmtTime){
		this.scheduleId = scheduleId;
		// out-of-range values keep the default Pending type
		if(type>=0 && type<LiveChatClient.ScheduleHandleType.values().length){
			this.type = LiveChatClient.ScheduleHandleType.values()[type];
		}
		this.timeZone = timeZone;
		this.timeZoneValue = timeZoneValue;
		this.duration = duration;
		this.adjustDuration = adjustDuration;
		this.startTime = startTime;
		this.timePeriod = timePeriod;
		this.inviteId = inviteId;
		this.actionGmtTime = actionGmtTime;
	}

}
