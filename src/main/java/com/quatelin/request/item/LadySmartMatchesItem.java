/*
 * A smart-match lady, built as a Lady from a shorter field list, where online state comes in as a
 * boolean and is stored as Online or Offline. Fields it does not take stay at their defaults:
 * weight, height and province stay null, and isBirthday and isContact stay false.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

/**
 * 智能匹配女士信息
 */
public class LadySmartMatchesItem extends Lady{
	/**
	 * This class has its own serialization id, separate from Lady's.
	 */
	private static final long serialVersionUID = -8009576527629870669L;

	public LadySmartMatchesItem(){}
	
	
	public LadySmartMatchesItem(String womanid, String firstname,
			String country, int age, String photoURL,
			boolean isFavorite, boolean isOnline, boolean isCanCam, boolean isSayHiBtn) {
		super();
		this.womanid = womanid;
		this.firstname = firstname;
		this.country = country;
		this.age = age;
		this.photoURL = photoURL;
		this.isFavorite = isFavorite;
		this.onlineStatus = isOnline? RequestEnum.OnlineStatus.Online: RequestEnum.OnlineStatus.Offline;
		this.isCanCam = isCanCam;
		this.isSayHiBtn = isSayHiBtn;
	}

	
	
}
