/*
 * Pairs the main-screen advert with local show and click counts. Show and Click always bump the
 * in-memory count. They persist this item only when the item stored by AdFlowerGiftAdvertManager
 * has the same advert id, so counts for an advert that is no longer stored are not written over
 * the newer one.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;

import com.quatelin.request.item.AdMainAdvert;

import java.io.Serializable;

/**
 * 主界面广告实体类
 */
public class AdMainAdvertItem implements Serializable{

	private static final long serialVersionUID = -6532166415357339295L;
	public AdMainAdvert adMainAdvert; // 实体对象
	public int showTimes = 0; //显示次数 
	public int clickTimes = 0; //点击次数
	
	public void Click(Context context){ //点击回调
		clickTimes++;
		AdMainAdvertItem localAdMainAdvertItem = AdFlowerGiftAdvertManager.getMainAdvertItem(context);
		if(localAdMainAdvertItem != null && localAdMainAdvertItem.adMainAdvert.id.equals(adMainAdvert.id)){
			AdFlowerGiftAdvertManager.saveMainAdvertItem(context , this);
		}
	}
	
	public void Show(Context context){ //可见回调
		showTimes++;
		AdMainAdvertItem localAdMainAdvertItem = AdFlowerGiftAdvertManager.getMainAdvertItem(context);
		if(localAdMainAdvertItem != null && localAdMainAdvertItem.adMainAdvert.id.equals(adMainAdvert.id)){
			AdFlowerGiftAdvertManager.saveMainAdvertItem(context , this);
		}
	}

}
