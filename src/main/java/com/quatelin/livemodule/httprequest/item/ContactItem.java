/*
 * One contact entry: anchor identity, images, room, last contact time, privileges, country and
 * age, built by the full constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class ContactItem {
	public String anchorId;
	public String nickName;
	public String avatarImg;
	public String coverImg;
	public AnchorOnlineStatus onlineStatus;
	public String roomId;
	public int roomType;
	public int lastContactTime;
	public AnchorPrivItem priv;
	public String country;
	public int age;

	public ContactItem() {

	}

	public ContactItem(String anchorId, String nickName, String avatarImg, String coverImg, int onlineStatus,
			String roomId, int roomType, int lastContactTime, AnchorPrivItem priv, String country, int age) {
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatarImg = avatarImg;
		this.coverImg = coverImg;
		// onlineStatus arrives as an AnchorOnlineStatus ordinal: 0 to 2 map directly, so 2 gives
		// Online, while -1 or 3 fall back to Unknown instead of throwing
		// ArrayIndexOutOfBoundsException.
		if (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) {
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		} else {
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.roomId = roomId;
		this.roomType = roomType;
		this.lastContactTime = lastContactTime;
		this.priv = priv;
		this.country = country;
		this.age = age;
	}
}
