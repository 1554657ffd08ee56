/*
 * Carries one video's listing data together with a woman's profile fields, two boolean flags,
 * short and full video URLs and the unlock and request state. All of it is set in one 23-argument
 * constructor, or left at Java defaults by the empty one. The lock state is the only converted
 * field, turned from an int ordinal into a VideoUsedStatus. The toString method prints every field
 * in declaration order.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniVideoShow.VideoUsedStatus;

public class VSVideoInfoItem {

	public VSVideoInfoItem() {
	}

	/**
	 * Arguments are assigned in the same order the fields are declared, and only lockStatus is
	 * checked. Strings and booleans are kept as passed, including null strings.
	 */
	public VSVideoInfoItem(String videoId, String title, String typeName,
			String womanId, String firstName, int age, String country,
			String province, String photoURL, boolean isFavoritedLady,
			int time, String thumbURL, boolean isInterested,
			String description, String videoUrlShort, String videoUrlFull,
			int lockStatus,String requestId, int requestLeftTime, String emfId, String emfReadTime,
			String unlockDate, String expireDate) {
		this.videoId = videoId;
		this.title = title;
		this.typeName = typeName;
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.country = country;
		this.province = province;
		this.photoURL = photoURL;
		this.isFavoritedLady = isFavoritedLady;
		this.time = time;
		this.thumbURL = thumbURL;
		this.isInterested = isInterested;
		this.description = description;
		this.videoUrlShort = videoUrlShort;
		this.videoUrlFull = videoUrlFull;
		// Any lockStatus outside 0..values().length-1, for example -1, becomes UNLOCKCODENOCREATE,
		// so an unrecognised value reads the same as that constant instead of throwing
		// ArrayIndexOutOfBoundsException.
		if (lockStatus >= 0 && lockStatus < VideoUsedStatus.values().length) {
			this.lockStatus = VideoUsedStatus.values()[lockStatus];
		} else {
			this.lockStatus = VideoUsedStatus.UNLOCKCODENOCREATE;
		}
		this.requestId = requestId;
		this.requestLeftTime = requestLeftTime;
		this.emfId = emfId;
		this.emfReadTime = emfReadTime;
		this.unlockDate = unlockDate;
		this.expireDate = expireDate;
	}

	@Override
	public String toString() {
		return "VSVideoInfoItem[ videoId:" + videoId + " title:" + title
				+ " typeName:" + typeName + " womanId:" + womanId
				+ " firstName:" + firstName + " age:" + age + " country:"
				+ country + " province:" + province + " photoURL:" + photoURL
				+ " isFavoritedLady:" + isFavoritedLady + " time:" + time
				+ " thumbURL:" + thumbURL + " isInterested:" + isInterested
				+ " description:" + description + " videoUrlShort:"
				+ videoUrlShort + " videoUrlFull:" + videoUrlFull
				+ " lockStatus:" + lockStatus +" requestId:"+requestId +" requestLeftTime:"+requestLeftTime+" emfId:"+emfId+" emfReadTime:"+emfReadTime+" unlockDate:"+unlockDate+" expireDate:"+expireDate+"]";
	}

	public String videoId;
	public String title;
	public String typeName;
	public String womanId;
	public String firstName;
	public int age;
	public String country;
	public String province;
	public String photoURL;
	public boolean isFavoritedLady;
	public int time;
	public String thumbURL;
	public boolean isInterested;
	public String description;
	public String videoUrlShort;
	public String videoUrlFull;
	public VideoUsedStatus lockStatus;
	public String requestId;
	/**
	 * Both time and requestLeftTime are stored without unit conversion or range checks.
	 */
	public int requestLeftTime;
	public String emfId;
	public String emfReadTime;
	public String unlockDate;
	public String expireDate;

};
