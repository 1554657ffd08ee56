/*
 * Holds basic profile data for a lady as a Serializable object. Online status is decoded from an
 * int position in RequestEnum.OnlineStatus. LadySmartMatchesItem extends this class, and
 * LadyHomeRecommendItem copies from it. With the no-arg constructor every flag is false and
 * onlineStatus is null.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

import java.io.Serializable;

/**
 * 女士信息
 */
public class Lady implements Serializable  {
	private static final long serialVersionUID = 6361735860068550447L;
	public int age;
	public String womanid;
	public String firstname;
	public String weight;
	public String height;
	public String country;
	public String province;
	public String photoURL;
	public String photoURL_B;
	public RequestEnum.OnlineStatus onlineStatus;
	public boolean isCanCam = false;				// 是否可视频
	public boolean isFavorite = false;			// 是否收藏
	public boolean isSayHiBtn = false;			// 是否需要say hi按钮
	public boolean isBirthday = false;			// 是否生日礼物提示
	public boolean isContact = false;			// 男士是否联系过女士
	
	public Lady(){}
		
	public Lady(int age, String womanid, String firstname, String weight,
			String height, String country, String province, String photoURL,
			String photoURL_B, int onlineStatus, boolean isCanCam, boolean isFavorite, 
			boolean isSayHiBtn, boolean isBirthday, boolean isContact) {
		super();
		this.age = age;
		this.womanid = womanid;
		this.firstname = firstname;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.photoURL = photoURL;
		this.photoURL_B = photoURL_B;
		// Set to Offline first and overwritten only when the int is a valid enum position. So -1,
		// or values().length, leaves Offline.
		this.onlineStatus = RequestEnum.OnlineStatus.Offline;
		if(onlineStatus >= 0 && onlineStatus < RequestEnum.OnlineStatus.values().length){
			this.onlineStatus = RequestEnum.OnlineStatus.values()[onlineStatus];
		}
		
		this.isCanCam = isCanCam;
		this.isFavorite = isFavorite;
		this.isSayHiBtn = isSayHiBtn;
		this.isBirthday = isBirthday;
		this.isContact = isContact;
		
	}
	
}
