/*
 * Holds one video entry together with profile fields and status flags: string ids, title and URLs;
 * int time, codeExpireTime and lastSendTime; womanId, firstName and photoURL; four booleans; and a
 * videoRequestId string. Every field is public and is set either by the fourteen-argument
 * constructor, which stores each value as given, or by direct writes. Nothing is validated or
 * derived.
 */
package com.quatelin.request.item;

public class VSUnlockVideoItem {
	public String videoId;
	public String title;
	public String thumbURL;
	public int time;
	public String womanId;
	public String firstName;
	public String photoURL;
	public boolean isOnlineStatus;
	public boolean isCamStatus;
	public boolean isInterested;
	public boolean isEmfRead;
	public int codeExpireTime;
	public int lastSendTime;
	public String videoRequestId;

	public VSUnlockVideoItem() {
	}

	public VSUnlockVideoItem(String videoId, String title, String thumbURL, int time, String womanId,
			String firstName, String photoURL, boolean isOnlineStatus, boolean isCamStatus,
			boolean isInterested, boolean isEmfRead, int codeExpireTime, int lastSendTime,
			String videoRequestId) {
		this.videoId = videoId;
		this.title = title;
		this.thumbURL = thumbURL;
		this.time = time;
		this.womanId = womanId;
		this.firstName = firstName;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.isInterested = isInterested;
		this.isEmfRead = isEmfRead;
		this.codeExpireTime = codeExpireTime;
		this.lastSendTime = lastSendTime;
		this.videoRequestId = videoRequestId;
	}
}
