package com.quatelin.request;

import com.quatelin.request.item.CookiesItem;

/**
 * JNI层广告接口
 */
public class RequestJniAdvert {

	/**
	 * 女士列表广告位
	 */
	public enum AdvertSpaceType {
		Unknow,
		SpaceA,
		SpaceB,
		SpaceC
	}

	/**
	 * html广告位
	 */
	public enum AdvertHtmlSpaceType {
		SpaceAndroidMain,		//主界面
		SpaceAndroidInvite,		//邀请列表
		SpaceGift				//鲜花礼品
	}

	/**
	 * 女士列表广告
	 * @param deviceId		设备id
	 * @param advertId		当前广告id
	 * @param showTimes		显示次数
	 * @param clickTimes	点击次数
	 * @param spaceType		广告位
	 */
	public static long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, AdvertSpaceType spaceType, OnAdWomanListAdvertCallback callback) {
		return WomanListAdvert(deviceId, advertId, showTimes, clickTimes, spaceType.ordinal(), callback);
	}
	protected static native long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, int spaceType, OnAdWomanListAdvertCallback callback);

	/**
	 * html广告
	 * @param deviceId		设备id
	 * @param advertId		当前广告id
	 * @param firstGotTime	首次获取时间
	 * @param showTimes		显示次数
	 * @param clickTimes	点击次数
	 * @param spaceType		广告位
	 * @param adOverview	已显示过的广告
	 */
	public static long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes, int clickTimes, AdvertHtmlSpaceType spaceType, String adOverview, OnGetHtmlAdvertCallback callback) {
		return GetHtmlAdvert(deviceId, advertId, firstGotTime, showTimes, clickTimes, spaceType.ordinal(), adOverview, callback);
	}
	protected static native long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes, int clickTimes, int spaceType, String adOverview, OnGetHtmlAdvertCallback callback);

	/**
	 * App推广广告
	 */
	public static native long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback);

	/**
	 * 弹出公告广告
	 */
	public static native long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback);

	/**
	 * CD站banner广告
	 */
	public static native long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback);

	/**
	 * 待使用券提示
	 * @param cookies	已显示过的提示
	 */
	public static native long GetToBeUsedTips(String deviceId, CookiesItem[] cookies, OnGetToBeUsedTipsCallback callback);
}
