/*
 * Describes one premium video and its anchor: id, nickname, avatar, age, online flag, video id,
 * title, description, duration, PNG cover and interest flag.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSPremiumVideoInfoItem {
	public String anchorId;
	public String anchorNickname;
	public String anchorAvatarImg;
	public int anchorAge;
	/**
	 * Unlike the AnchorOnlineStatus of ContactItem, online state here is a plain boolean, so there
	 * is no Unknown case.
	 */
	public boolean onlineStatus;
	public String videoId;
	public String title;
	public String description;
	public int duration;		//seconds
	public String coverUrlPng;
	public boolean isInterested;

	public LSPremiumVideoInfoItem() {

	}

	public LSPremiumVideoInfoItem(String anchorId, String anchorNickname, String anchorAvatarImg, int anchorAge,
			boolean onlineStatus, String videoId, String title, String description, int duration, String coverUrlPng,
			boolean isInterested) {
		this.anchorId = anchorId;
		this.anchorNickname = anchorNickname;
		this.anchorAvatarImg = anchorAvatarImg;
		this.anchorAge = anchorAge;
		this.onlineStatus = onlineStatus;
		this.videoId = videoId;
		this.title = title;
		this.description = description;
		this.duration = duration;
		this.coverUrlPng = coverUrlPng;
		this.isInterested = isInterested;
	}
}
