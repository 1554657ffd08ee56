/*
 * Serializable description of one letter video: id, free flag, payment status, description, two
 * cover URLs, the video URL and a total play time. Its constructor maps a raw status integer to
 * PayFeeStatus the same way the image item does.
 */
package com.quatelin.livemodule.httprequest.item;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.PayFeeStatus;

import java.io.Serializable;

public class LetterVideoListItem implements Serializable {
	private static final long serialVersionUID = -3612141285167625411L;

	/**
	 * 视频id
	 */
	public String resourceId;

	/**
	 * 是否免费(true为免费，false为付费)
	 */
	public boolean isFree;

	/**
	 * 视频付费状态
	 */
	public PayFeeStatus status; 

	/**
	 * 视频描述
	 */
	public String describe; 

	/**
	 * 小图url
	 */
	public String coverSmallImg;  

	/**
	 * 原图url
	 */
	public String coverOriginImg; 

	/**
	 * 视频Url
	 */
	public String videoUrl;    

	/**
	 * 视频总播放时间
	 */
	public double videoTotalTime;
	
	@Override
	public String toString() {
		return "LetterVideoListItem"
		+ "[resourceId:" + resourceId
		+ " isFree:" + isFree
		+ " status:" + status
		+ " describe:" + describe
		+ " coverSmallImg:" + coverSmallImg
		+ " coverOriginImg:" + coverOriginImg
		+ " videoUrl:" + videoUrl
		+ " videoTotalTime:" + videoTotalTime
		+ "]";
	}
	
	public LetterVideoListItem(){}
	
	public LetterVideoListItem(String resourceId, boolean isFree, int status, String describe, String coverSmallImg, 
			String coverOriginImg, String videoUrl, double videoTotalTime){
		this.resourceId = resourceId;
		this.isFree = isFree;
		// Out-of-range input never throws here. For example, status -1, or a status equal to
		// PayFeeStatus.values().length, is stored as UnPaid, while an in-range value picks the
		// constant at that declaration index.
		if(status>=0&&status<PayFeeStatus.values().length){
			this.status = PayFeeStatus.values()[status];
		}else{
			this.status = PayFeeStatus.UnPaid;
		}
		this.describe = describe;
		this.coverSmallImg = coverSmallImg;
		this.coverOriginImg = coverOriginImg;
		this.videoUrl = videoUrl;
		this.videoTotalTime = videoTotalTime;
	}
}
