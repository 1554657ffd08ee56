/*
 * Holds the access-key details for one video show: video metadata, the key, its expiry, the unlock
 * time and an unlock status decoded from an int. Times and duration stay as the caller's strings,
 * e.g. duration "00:06". toString prints every field, including accessKey.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniEMF;

//领取视频秀Key相关信息
public class EMFVideoShowAccessKeyInfoItem {
	public String videoId;//视频id
	public String title;//视频标题
	public String description;//视频描述
	public String duration;//视频时长(格式为00:06)
	public String coverUrlPng;// 视频封面地址
	public String accessKey;//授权码
	public String codeExprieTime;//授权码有效期
	public String unlockDateTime;//解锁时间
	public RequestJniEMF.EMFUnlockStatus lockStatus;//解锁码状态(0-未生成解锁码，1-待付费开放，2-已领取，3-授权码过期	)
	
	public EMFVideoShowAccessKeyInfoItem() {
		super();
	}
	

	@Override
	public String toString() {
		return "EMFVideoShowAccessKeyInfoItem[videoId:" + videoId + " title:"
				+ title + " description:" + description + " duration:"
				+ duration + " coverUrlPng:" + coverUrlPng + " accessKey:"
				+ accessKey + " codeExprieTime:" + codeExprieTime
				+ " unlockDateTime:" + unlockDateTime + " lockStatus:"
				+ lockStatus + "]";
	}


	public EMFVideoShowAccessKeyInfoItem(String videoId, String title,
			String description, String duration,String coverUrlPng, String accessKey,
			String codeExprieTime, String unlockDateTime, int lockStatus) {
		super();
		this.videoId = videoId;
		this.title = title;
		this.description = description;
		this.duration = duration;
		this.coverUrlPng = coverUrlPng;
		this.accessKey = accessKey;
		this.codeExprieTime = codeExprieTime;
		this.unlockDateTime = unlockDateTime;
		// Mapping is by enum position, so reordering EMFUnlockStatus changes the meaning of the 0
		// to 3 codes listed on the field. Any int outside the enum range falls back to
		// UNLOCKCODENOCREATE.
		if (lockStatus >= 0
				&& lockStatus < RequestJniEMF.EMFUnlockStatus.values().length) {
			this.lockStatus = RequestJniEMF.EMFUnlockStatus.values()[lockStatus];
		} else {
			this.lockStatus = RequestJniEMF.EMFUnlockStatus.UNLOCKCODENOCREATE;
		}
	}

}
