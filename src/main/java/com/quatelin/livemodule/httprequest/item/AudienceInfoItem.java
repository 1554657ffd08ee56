/*
 * Plain holder of one audience member's id, nickname, photo, level and badge text, numeric fan
 * level and ticket flag, each filled by the full constructor exactly as passed.
 */
package com.quatelin.livemodule.httprequest.item;

public class AudienceInfoItem {
	public String userId;
	public String nickName;
	public String photoUrl;
	public String level;
	public String badge;
	public int fansLevel;
	public boolean isHasTicket;

	public AudienceInfoItem() {

	}

	public AudienceInfoItem(String userId, String nickName, String photoUrl, String level, String badge,
			int fansLevel, boolean isHasTicket) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.level = level;
		this.badge = badge;
		this.fansLevel = fansLevel;
		this.isHasTicket = isHasTicket;
	}
}
