/*
 * Holds one lady entry for the home recommend list, with every state reduced to a boolean. It can
 * be built from raw values, from a Lady, or from a LadySmartMatchesItem. The two copying
 * constructors turn the OnlineStatus enum into isOnlineStatus, which is true only for Online.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

public class LadyHomeRecommendItem{

	public String womanId;
	public String firstName;
	public int age;
	public String photoUrl;
	public boolean isFavorite;
	public boolean isOnlineStatus;
	public boolean isCamStatus;
	public boolean isSayHiBtn;
	public boolean isBirthday;		// 是否有生日礼物邀请
	public boolean isContact;		// 是否和女士联系过
	
	public LadyHomeRecommendItem(){
		super();
	}

	public LadyHomeRecommendItem(String womanId, String firstName, int age,
			String photoUrl, boolean isFavorite, boolean isOnlineStatus, boolean isCamStatus, 
			boolean isSayHiBtn, boolean isBirthday, boolean isContact) {
		super();
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.photoUrl = photoUrl;
		this.isFavorite = isFavorite;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.isSayHiBtn = isSayHiBtn;
		this.isBirthday = isBirthday;
		this.isContact = isContact;
		
	}
	
	/**
	 * Copies the shared fields from a Lady. lady.onlineStatus must be non-null, because equals is
	 * called on it.
	 */
	public LadyHomeRecommendItem(Lady lady){
		this.womanId = lady.womanid;
		this.firstName = lady.firstname;
		this.age = lady.age;
		this.photoUrl = lady.photoURL;
		this.isFavorite = lady.isFavorite;
		// Any status other than Online, Offline included, gives false.
		if(lady.onlineStatus.equals(RequestEnum.OnlineStatus.Online)){
			isOnlineStatus = true;
		}else{
			isOnlineStatus = false;
		}
		isCamStatus = lady.isCanCam;
		this.isSayHiBtn = lady.isSayHiBtn;
		this.isBirthday = lady.isBirthday;
		this.isContact = lady.isContact;
	}
	
	/**
	 * Copies from a smart-match item. isBirthday and isContact are not copied, so they stay false.
	 */
	public LadyHomeRecommendItem(LadySmartMatchesItem item){
		this.womanId = item.womanid;
		this.firstName = item.firstname;
		this.age = item.age;
		this.photoUrl = item.photoURL;
		this.isFavorite = item.isFavorite;
		// item.onlineStatus must be non-null. The smart-match constructor that takes fields sets
		// it to Online or Offline, so it is non-null there.
		if(item.onlineStatus.equals(RequestEnum.OnlineStatus.Online)){
			isOnlineStatus = true;
		}else{
			isOnlineStatus = false;
		}
		isCamStatus = item.isCanCam;
		this.isSayHiBtn = item.isSayHiBtn;
	}

}
