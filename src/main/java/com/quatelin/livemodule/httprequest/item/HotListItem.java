package com.quatelin.livemodule.httprequest.item;

/**
 * An entry of the featured (hot) anchor list; the list screen shows it as a LiveRoomListItem.
 */
public class HotListItem extends LiveRoomListItem {

	public HotListItem() {

	}

	public HotListItem(String userId, String nickName, boolean isFollow, boolean isLive) {
		this.userId = userId;
		this.nickName = nickName;
		this.isFollow = isFollow;
		this.isLive = isLive;
	}
}
