/*
 * Recommended anchor entry with id, name, cover, follow flag and online status; the constructor
 * maps the numeric status to AnchorOnlineStatus by its ordinal.
 */
package com.quatelin.livemodule.httprequest.item;

public class PageRecommendItem {
	public String anchorId;
	public String nickName;
	public String coverImg;
	public AnchorOnlineStatus onlineStatus;
	public boolean isFollow;

	public PageRecommendItem() {

	}

	public PageRecommendItem(String anchorId, String nickName, String coverImg, int onlineStatus,
			boolean isFollow) {
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.coverImg = coverImg;
		// Negative or too large codes become Unknown rather than causing an index error.
		if (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) {
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		} else {
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.isFollow = isFollow;
	}
}
