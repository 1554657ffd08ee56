/*
 * Holds one anchor's profile as a plain data object, filled either field by field after the
 * no-argument constructor or all at once by the full constructor, which turns the raw
 * online-status number into an enum constant.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 主播预约信息
 * @property anchorId  主播Id
 * @property nickName 主播昵称
 * @property avatarImg 主播头像图片地址
 * @property onlineStatus 主播在线状态
 * @property age 主播年龄
 * @property country 主播国籍
 */
public class LSScheduleAnchorItem {
	public String anchorId;
	public String nickName;
	public String avatarImg;
	public AnchorOnlineStatus onlineStatus;
	public int age;
	public String country;
	
	public LSScheduleAnchorItem(){
		//empty constructor
	}
	
	@Override
	public String toString() {
		return "LSScheduleAnchorItem["
				+ "anchorId:" + anchorId
				+ " nickName:" + nickName
				+ " avatarImg:" + avatarImg
				+ " age:" + age
				+ " country:" + country
				+ " onlineStatus:" + onlineStatus
				+ "]";
	}
	
	public LSScheduleAnchorItem(String anchorId, String nickName, String avatarImg,int onlineStatus, int age, String country){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatarImg = avatarImg;
		// Online status is mapped by position in AnchorOnlineStatus, so 0 gives its first declared
		// constant, while -1 or any value at or past values().length falls back to Unknown instead
		// of throwing.
		if( onlineStatus>=0 && onlineStatus<AnchorOnlineStatus.values().length ){
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		}else{
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.age = age;
		this.country = country;
	}
}
