/*
 * Holds one video listing: video id, title, description, thumbnail URL and int time, then womanId,
 * first name, age, photo URL and three status booleans. The twelve-argument constructor stores
 * each value as given, so the argument order must match the field list exactly.
 */
package com.quatelin.request.item;

public class VSVideoListItem {
	public String videoId;
	public String title;
	public String description;
	public String thumbURL;
	public int time;
	public String womanId;
	public String firstname;
	public int age;
	public String photoURL;
	public boolean isOnlineStatus;
	public boolean isCamStatus;
	public boolean isInterested;

	public VSVideoListItem() {
	}

	public VSVideoListItem(String videoId, String title, String description, String thumbURL,
			int time, String womanId, String firstname, int age, String photoURL, boolean isOnlineStatus,
			boolean isCamStatus, boolean isInterested) {
		this.videoId = videoId;
		this.title = title;
		this.description = description;
		this.thumbURL = thumbURL;
		this.time = time;
		this.womanId = womanId;
		this.firstname = firstname;
		this.age = age;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.isInterested = isInterested;
	}
}
