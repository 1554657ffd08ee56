/*
 * Keeps one HTML list advert together with local counts of how often it was shown and clicked, and
 * writes the whole item back through AdFlowerGiftAdvertManager.saveAdmireListAdvertItem after
 * every change. setAdAdmireAdvert decides whether the counts carry over to the new advert. onShow
 * and onClick only bump a count and persist. The copy constructor rebuilds the advert from its
 * fields.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.request.item.AdHtmlAdvert;

import java.io.Serializable;

/**
 * 列表仰慕礼物广告实体类
 */
public class AdAdmireListAdvertItem implements Serializable {
	private static final long serialVersionUID = -7320491134695847600L;
	
	public AdHtmlAdvert adHtmlAdvert = null;
	/**
	 * Epoch seconds of when the current advert id was first stored. It is reset only when the id
	 * changes or no advert was stored before.
	 */
	public long firstGotTime = 0;
	public int showTimes = 0; //显示次数 
	public int clickTimes = 0; //点击次数
	public boolean isShow = false;

	public AdAdmireListAdvertItem(){
	}
	
	public void onClick(Context context){ //点击回调
		clickTimes++;
		AdFlowerGiftAdvertManager.saveAdmireListAdvertItem(context , this);
	}
	
	public void onShow(Context context){ //可见回调
		showTimes++;
		AdFlowerGiftAdvertManager.saveAdmireListAdvertItem(context , this);
	}
	
	public void setAdAdmireAdvert(Context context, AdHtmlAdvert adHtmlAdvert) {
		// An advert is usable only with a non-empty id and htmlCode. Otherwise the old advert
		// stays, isShow becomes false, and the item is still saved.
		if(adHtmlAdvert != null && !TextUtils.isEmpty(adHtmlAdvert.id) && !TextUtils.isEmpty(adHtmlAdvert.htmlCode)){
			if(this.adHtmlAdvert != null && this.adHtmlAdvert.id != null && !this.adHtmlAdvert.id.isEmpty()){
				if(adHtmlAdvert.id.compareTo(this.adHtmlAdvert.id) == 0){
					//同一广告只替换数据，计数保留
					this.adHtmlAdvert = adHtmlAdvert;
				}else{
					this.adHtmlAdvert = adHtmlAdvert;
					// A different id starts fresh. For example, stored id "7" with showTimes 5,
					// replaced by id "8", gives showTimes 0, clickTimes 0 and a new firstGotTime.
					showTimes = 0; //显示次数 
					clickTimes = 0; //点击次数
					firstGotTime = System.currentTimeMillis()/1000;
				}
			}else{
				this.adHtmlAdvert = adHtmlAdvert;
				showTimes = 0; //显示次数 
				clickTimes = 0; //点击次数
				firstGotTime = System.currentTimeMillis()/1000;
			}
			isShow = true;
		}else{
			isShow = false;
		}
		AdFlowerGiftAdvertManager.saveAdmireListAdvertItem(context , this);
	}
	
	/**
	 * Builds a new AdHtmlAdvert from the source's six fields, so the copy does not share that
	 * object; the counts and isShow are copied as values.
	 */
	public AdAdmireListAdvertItem(AdAdmireListAdvertItem advertItem){
		if(advertItem.adHtmlAdvert != null){
			this.adHtmlAdvert = new AdHtmlAdvert(advertItem.adHtmlAdvert.id, advertItem.adHtmlAdvert.htmlCode
					, advertItem.adHtmlAdvert.title, advertItem.adHtmlAdvert.height, advertItem.adHtmlAdvert.image
					, advertItem.adHtmlAdvert.adUrl);
		}
		showTimes = advertItem.showTimes;
		clickTimes = advertItem.clickTimes;
		isShow = advertItem.isShow;
	}
	
}
