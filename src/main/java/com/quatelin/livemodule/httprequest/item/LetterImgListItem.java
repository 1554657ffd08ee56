/*
 * Serializable description of one letter image: three URL variants, an id, a free flag, a payment
 * status and a description. The constructor turns a raw status integer into a PayFeeStatus.
 */
package com.quatelin.livemodule.httprequest.item;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.PayFeeStatus;

import java.io.Serializable;

public class LetterImgListItem implements Serializable {
	private static final long serialVersionUID = -7538520626349167200L;

	/**
	 * 原图url
	 */
	public String originImg;

	/**
	 * 小图url
	 */
	public String smallImg;

	/**
	 * 模糊图url
	 */
	public String blurImg;

	/**
	 * 图片id
	 */
	public String resourceId;

	/**
	 * 是否免费(true为免费，false为付费)
	 */
	public boolean isFree;

	/**
	 * 图片付费状态
	 */
	public PayFeeStatus status;   

	/**
	 * 图片描述
	 */
	public String describe;     
	
	@Override
	public String toString() {
		return "LetterImgListItem"
		+ "[originImg:" + originImg
		+ " smallImg:" + smallImg
		+ " blurImg:" + blurImg
		+ " resourceId:" + resourceId
		+ " isFee:" + isFree
		+ " status:" + status
		+ " describe:" + describe
		+ "]";
	}
	
	public LetterImgListItem(){}
	
	public LetterImgListItem(String resourceId, boolean isFree, int status, String describe, 
			                 String originImg, String smallImg, String blurImg){
		this.resourceId = resourceId;
		this.isFree = isFree;
		// The integer is used as an index into PayFeeStatus.values(): 0 gives the first declared
		// constant, while -1 or any value at or beyond the constant count falls back to UnPaid
		// instead of throwing.
		if(status>=0&&status<PayFeeStatus.values().length){
			this.status = PayFeeStatus.values()[status];
		}else{
			this.status = PayFeeStatus.UnPaid;
		}
		this.describe = describe;
		this.originImg = originImg;
		this.smallImg = smallImg;
		this.blurImg = blurImg;
	}
}
