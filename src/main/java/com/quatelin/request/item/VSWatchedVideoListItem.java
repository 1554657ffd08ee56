/*
 * Holds one video entry with the same video and womanId profile fields as VSVideoListItem, minus
 * description and age, plus a viewTime1 string. The eleven-argument constructor stores each
 * argument as given. Because several String parameters sit next to each other, swapping two of
 * them still compiles.
 */
package com.quatelin.request.item;

public class VSWatchedVideoListItem {
	public String videoId;
	public String title;
	public String thumbURL;
	public int time;
	public String viewTime1;
	public String womanId;
	public String firstname;
	public String photoURL;
	public boolean isOnlineStatus;
	public boolean isCamStatus;
	public boolean isInterested;

	public VSWatchedVideoListItem() {
	}

	public VSWatchedVideoListItem(String videoId, String title, String thumbURL, int time,
			String viewTime1, String womanId, String firstname, String photoURL, boolean isOnlineStatus,
			boolean isCamStatus, boolean isInterested) {
		this.videoId = videoId;
		this.title = title;
		this.thumbURL = thumbURL;
		this.time = time;
		this.viewTime1 = viewTime1;
		this.womanId = womanId;
		this.firstname = firstname;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.isInterested = isInterested;
	}
}
