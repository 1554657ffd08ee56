/*
 * Models one row of the lady list. The type says what kind of row it is and starts as LADY_INFO,
 * and each kind has its own payload field.
 */
package com.quatelin.dating.lady;

import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.ametocd.AdBannerAdvertList;
import com.quatelin.request.item.LadyHomeRecommendItem;

public class LadyListItem {

	public enum Type{
		LADY_INFO,
		ADVERT,
		MailVerify,
		BannerAD
	}

	public Type type = Type.LADY_INFO;
	
	public LadyHomeRecommendItem ladyInfo;
	
	public AdWomanListRangAdvertItem advertItem;
	
	public TextHolder mailVerifyItem;
	
	public AdBannerAdvertList bannerItem;

}
