package com.quatelin.livemodule.httprequest.item;

public class UserInfoItem {
	public String userId;
	public String nickName;
	public String photoUrl;
	public int age;
	public String country;
	public boolean isOnline;
	public boolean isAnchor;
	public boolean isFollow;
	public AnchorInfoItem anchorInfo;		//null unless isAnchor
	public LSFansiInfoItem fansiInfo;
	public UserPrivItem userPriv;		//the member's own rights, on his own information only
	public LSPayType payType;		//how the member pays, on his own information only

	public UserInfoItem() {

	}

	public UserInfoItem(String userId, String nickName, String photoUrl, int age, String country,
			boolean isOnline, boolean isAnchor, boolean isFollow, AnchorInfoItem anchorInfo, LSFansiInfoItem fansiInfo) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.age = age;
		this.country = country;
		this.isOnline = isOnline;
		this.isAnchor = isAnchor;
		this.isFollow = isFollow;
		this.anchorInfo = anchorInfo;
		this.fansiInfo = fansiInfo;
	}
}
