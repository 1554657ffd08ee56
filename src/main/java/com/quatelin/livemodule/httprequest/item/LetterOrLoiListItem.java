/*
 * One row of a letter list: anchor, id, send time, brief text and flags for images, video, read,
 * replied, schedule, access key and online state.
 */
package com.quatelin.livemodule.httprequest.item;

public class LetterOrLoiListItem {
	public LetterAnchorDetailItem oppAnchor;
	public String letterId;
	public int letterSendTime;
	public String letterBrief;
	public boolean hasImg;
	public boolean hasVideo;
	public boolean hasRead;
	public boolean hasReplied;
	public boolean hasSchedule;
	public boolean hasAccessKey;
	public boolean onlineStatus;

	public LetterOrLoiListItem() {

	}

	/**
	 * Eleven positional arguments, seven of them booleans in a row; their order must match the
	 * field order, since a swap compiles silently.
	 */
	public LetterOrLoiListItem(LetterAnchorDetailItem oppAnchor, String letterId, int letterSendTime,
			String letterBrief, boolean hasImg, boolean hasVideo, boolean hasRead, boolean hasReplied,
			boolean hasSchedule, boolean hasAccessKey, boolean onlineStatus) {
		this.oppAnchor = oppAnchor;
		this.letterId = letterId;
		this.letterSendTime = letterSendTime;
		this.letterBrief = letterBrief;
		this.hasImg = hasImg;
		this.hasVideo = hasVideo;
		this.hasRead = hasRead;
		this.hasReplied = hasReplied;
		this.hasSchedule = hasSchedule;
		this.hasAccessKey = hasAccessKey;
		this.onlineStatus = onlineStatus;
	}
}
