package com.quatelin.livemodule.httprequest.item;

public class LiveRoomListItem {
	public String userId;
	public String nickName;
	public boolean isFollow;
	/** she is broadcasting in her public room */
	public boolean isLive;
	public boolean isHasPublicVoucherFree;
	public boolean isHasPrivateVoucherFree;

	public LiveRoomListItem() {

	}

}
