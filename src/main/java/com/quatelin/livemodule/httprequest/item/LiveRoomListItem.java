package com.quatelin.livemodule.httprequest.item;

public class LiveRoomListItem {
	public String userId;
	public String nickName;
	public boolean isFollow;
	public boolean isHasPublicVoucherFree;
	public boolean isHasPrivateVoucherFree;

	public LiveRoomListItem() {

	}

}
