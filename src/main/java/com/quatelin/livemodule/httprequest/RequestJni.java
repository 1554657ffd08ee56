package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;

/***
 * Live module: common requests
 *
 */
public class RequestJni {

	/**
	 * Cookies of the current session (returned at once)
	 * @return
	 */
	public static native CookiesItem[] GetCookiesItem();

	/**
	 * Checks for a newer app version
	 * @param currVersion	version code of this app
	 * @param callback
	 * @return
	 */
	public static native long VersionCheck(int currVersion, OnOtherVersionCheckCallback callback);

	/**
	 * Gets the live site's settings (mail tariff, premium video price, schedule save-up time)
	 * @param callback
	 * @return
	 */
	public static native long GetConfig(OnGetConfigCallback callback);

	/**
	 * Reports a server speed test result
	 * @param serverId	server id
	 * @param speedMillis	response time in ms, -1 on failure
	 * @param loginId	id of the logged-in user
	 * @param callback
	 * @return
	 */
	public static native long ServerSpeed(String serverId, int speedMillis, String loginId, OnRequestCallback callback);

	/**
	 * Gets my profile
	 * @param callback
	 * @return
	 */
	public static native long GetMyProfile(OnGetMyProfileCallback callback);

	/**
	 * Starts editing the resume
	 * @param callback
	 * @return
	 */
	public static native long StartEditResume(OnRequestCallback callback);

	/**
	 * Updates my profile; each enum is sent as its ordinal
	 */
	protected static native long UpdateProfile(int weight, int height, int language, int ethnicity, int religion, int education,
											   int profession, int income, int children, int smoke, int drink, String resume,
											   String[] interests, int zodiac, OnUpdateMyProfileCallback callback);
	public static long UpdateProfile(LSRequestEnum.Weight weight, LSRequestEnum.Height height, LSRequestEnum.Language language,
									 LSRequestEnum.Ethnicity ethnicity, LSRequestEnum.Religion religion, LSRequestEnum.Education education,
									 LSRequestEnum.Profession profession, LSRequestEnum.Income income, LSRequestEnum.Children children,
									 LSRequestEnum.Smoke smoke, LSRequestEnum.Drink drink, String resume, String[] interests,
									 LSRequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback){
		return UpdateProfile(weight.ordinal(), height.ordinal(), language.ordinal(), ethnicity.ordinal(), religion.ordinal(),
				education.ordinal(), profession.ordinal(), income.ordinal(), children.ordinal(), smoke.ordinal(), drink.ordinal(),
				resume, interests, zodiac.ordinal(), callback);
	}
}
