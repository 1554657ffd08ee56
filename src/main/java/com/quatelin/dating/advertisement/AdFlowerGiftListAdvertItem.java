/*
 * Keeps one image list advert together with local counts of how often it was shown and clicked,
 * and writes the item back through AdFlowerGiftAdvertManager.saveFlowerGiftListAdvertItem after
 * every change. setAdvert decides whether the counts survive a new advert. onShow and onClick only
 * bump a count and persist. The copy constructor rebuilds the advert from its fields.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.request.item.AdHtmlAdvert;

import java.io.Serializable;

/**
 * 列表鲜花礼物广告实体类
 */
public class AdFlowerGiftListAdvertItem implements Serializable {
	private static final long serialVersionUID = 7053609394669962463L;
	public AdHtmlAdvert adHtmlAdvert = null;
	/**
	 * Epoch seconds of when the current advert id was first stored. It is reset only when the id
	 * changes or no advert was stored before.
	 */
	public long firstGotTime = 0;
	public int showTimes = 0; //显示次数 
	public int clickTimes = 0; //点击次数
	public boolean isShow = false;

	public AdFlowerGiftListAdvertItem(){
	}
	
	public void onClick(Context context){ //点击回调
		clickTimes++;
		AdFlowerGiftAdvertManager.saveFlowerGiftListAdvertItem(context , this);
	}
	
	public void onShow(Context context){ //可见回调
		showTimes++;
		AdFlowerGiftAdvertManager.saveFlowerGiftListAdvertItem(context , this);
	}
	
	public void setAdvert(Context context, AdHtmlAdvert adHtmlAdvert) {
		// Unlike the admire item, this one checks image rather than htmlCode. Without an id and an
		// image, the old advert stays, isShow turns false, and the item is still saved.
		if(adHtmlAdvert != null && !TextUtils.isEmpty(adHtmlAdvert.id) && !TextUtils.isEmpty(adHtmlAdvert.image)){
			if(this.adHtmlAdvert != null && this.adHtmlAdvert.id != null && !this.adHtmlAdvert.id.isEmpty()){
				if(adHtmlAdvert.id.compareTo(this.adHtmlAdvert.id) == 0){
					//同一广告只替换数据，计数保留
					this.adHtmlAdvert = adHtmlAdvert;
				}else{
					this.adHtmlAdvert = adHtmlAdvert;
					// A new id resets the counts. For example, stored id "3" with clickTimes 2,
					// replaced by id "4", gives clickTimes 0 and a fresh firstGotTime.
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
		AdFlowerGiftAdvertManager.saveFlowerGiftListAdvertItem(context , this);
	}
	
	/**
	 * Creates a separate AdHtmlAdvert from the source's fields, so edits to the copy's advert do
	 * not reach the original; the counts and isShow are copied as values.
	 */
	public AdFlowerGiftListAdvertItem(AdFlowerGiftListAdvertItem advertItem){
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
