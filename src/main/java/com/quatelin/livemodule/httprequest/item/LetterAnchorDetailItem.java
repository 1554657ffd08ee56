/*
 * Serializable value object for one anchor's profile in letter-related requests. Every field is
 * public, so it can be filled through the nine-argument constructor or field by field after the
 * no-argument constructor, and toString renders all nine fields for logging.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LetterAnchorDetailItem implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable across builds as long as the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = -9183816525347578982L;
	
	/**
	 * 女士ID
	 */
	public String anchorId;
	/**
	 * 女士封面图片
	 */
	public String anchorCover;
	/**
	 * 女士头像
	 */
	public String anchorAvatar;
	/**
	 * 女士昵称
	 */
	public String anchorNickName; 
	/**
	 * 女士年龄
	 */
	public int age;
	/**
	 * 女士国家
	 */
	public String country;  
	/**
	 * 当前在线状态(true为在线，false为离线)
	 */
	public boolean onlineStatus; 
	/**
	 * 当前是否在公开区(true为在公开区，false为不在公开区)
	 */
	public boolean isInPublic;  
	/**
	 * 是否关注
	 */
	public boolean isFollow;
	
	@Override
	public String toString() {
		return "LetterAnchorDetailItem"
				+ "[anchorId:" + anchorId 
				+ " anchorCover:" + anchorCover
				+ " anchorAvatar:" + anchorAvatar
				+ " anchorNickName:" + anchorNickName
				+ " age:" + age
				+ " country:" + country
				+ " onlineStatus:" + onlineStatus
				+ " isInPublic:" + isInPublic
				+ " isFollow:" + isFollow
				+ "]";
	}
	
	public LetterAnchorDetailItem(){
	}
	
	/**
	 * Copies each argument into the field of the same name without validation, so null strings and
	 * any age value are stored as given.
	 */
	public LetterAnchorDetailItem(String anchorId, String anchorCover, String anchorAvatar, String anchorNickName , int age , 
			String country, boolean onlineStatus, boolean isInPublic, boolean isFollow){
		this.anchorId = anchorId;
		this.anchorCover = anchorCover;
		this.anchorAvatar = anchorAvatar;
		this.anchorNickName = anchorNickName;
		this.age = age;
		this.country = country;
		this.onlineStatus = onlineStatus;
		this.isInPublic = isInPublic;
		this.isFollow = isFollow;
	}
	
}
