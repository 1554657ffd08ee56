package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

public class LCScheduleInviteItem implements Serializable {

	/**
	 * A fixed id keeps earlier serialized items readable after compatible field changes.
	 */
	private static final long serialVersionUID = 2476138243161170330L;
	/**
     * The schedule invite Id.
     */
	public String scheduleInviteId;
	/**
	 * Handle type.
	 */
	public LiveChatClient.ScheduleHandleType scheduleHandleType;
	/**
	 * The duration of the schedule invite.
	 */
	public int duration;
    /**
     * The adjusted duration.
     */
    public int adjustDuration;
    /**
     * The start time of the schedule invite.
     */
	public int startTime;
	/**
	 * The time period of the schedule invite.
	 */
	public String timePeriod;
	/**
	 * The send gmt time of the schedule invite
	 */
	public int sendTime;

	/**
	 * The action gmt time of the schedule invite
	 */
	public int actionGmtTime;

    /**
     * The time zone of the schedule invite.
     */
    public String timeZome;

    /**
     * The time zone value of the schedule invite.
     */
	public int timeZoneValue;

	/**
	 * UI state flags, serialized with the item; both update methods clear isLoading.
	 */
	public boolean isLoading = false;
    public boolean isShowDetail = false;

    /**
     * Constructor.
     * @param scheduleInviteId The schedule invite Id.
     * @param type The value of ScheduleHandleType.
     * @param duration The duration of the schedule invite.
     * @param startTime The start time of the schedule invite.
     * @param timePeriod The time period of the schedule invite.
     * @param sendTime The send gmt time of the schedule invite.
     * @param timeZome The time zone of the schedule invite.
     * @param timeZoneValue The time zoneValue of the schedule invite.
     */
	public LCScheduleInviteItem(String scheduleInviteId, LiveChatClient.ScheduleHandleType type,
								int duration, int startTime, String timePeriod, int sendTime, String timeZome,
								int timeZoneValue){
		this.scheduleInviteId = scheduleInviteId;
		this.scheduleHandleType = type;
		this.duration = duration;
        // This starts equal to duration, and only an accept replaces it, so duration always keeps
        // the originally requested length.
        this.adjustDuration = duration;
		this.startTime = startTime;
        this.timePeriod = timePeriod;
		this.sendTime = sendTime;
        // This starts as the send time; accept or decline replaces it with the time of that
        // action.
        this.actionGmtTime = sendTime;
        this.timeZome = timeZome;
        this.timeZoneValue = timeZoneValue;
	}

    /**
     * Accept the schedule invite.
     * @param adjustDuration The adjust duration.
     * @param actionGmtTime The gmt time of the accept.
     */
    public void updateByAccept(int adjustDuration, int actionGmtTime){
        this.scheduleHandleType = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed;
        this.adjustDuration = adjustDuration;
        this.actionGmtTime = actionGmtTime;
        isLoading = false;
    }

    /**
     * Decline the schedule invite.
     * @param actionGmtTime The gmt time of the decline.
     */
    public void updateByDecline(int actionGmtTime){
        this.scheduleHandleType = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined;
        this.actionGmtTime = actionGmtTime;
        isLoading = false;
    }
}
