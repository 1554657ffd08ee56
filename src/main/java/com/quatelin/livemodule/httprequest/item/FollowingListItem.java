/*
 * One followed anchor: id, nickname, photos, online status, privileges, country and age, filled by
 * the full constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class FollowingListItem {
	public String userId;
	public String nickName;
	public String photoUrl;
	public String roomPhotoUrl;
	public AnchorOnlineStatus onlineStatus;
	public AnchorPrivItem priv;
	public String country;
	public int age;

	public FollowingListItem() {

	}

	public FollowingListItem(String userId, String nickName, String photoUrl, String roomPhotoUrl,
			int onlineStatus, AnchorPrivItem priv, String country, int age) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.roomPhotoUrl = roomPhotoUrl;
		// Same bound check as ContactItem: 1 gives Offline, and anything outside 0 to 2 gives
		// Unknown rather than an exception.
		if (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) {
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		} else {
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.priv = priv;
		this.country = country;
		this.age = age;
	}
}
