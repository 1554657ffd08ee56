/*
 * Provides one lazily built shared instance through which profile, resume, version and purchase
 * requests reach the native request classes. It keeps no state of its own. GetMyProfile,
 * UpdateProfile, StartEditResume and VersionCheck go to RequestJni, while GetPremiumMemberShip and
 * GetAppPay go to RequestJniPayment.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSRequestEnum;

/**
 * Requests of the live module made on the domain session (profile, products, version). Each
 * method starts the matching RequestJni* request and returns its request id; the callback given
 * is the one the request answers, once.
 */
public class LiveDomainRequestOperator {

	private static LiveDomainRequestOperator gRequestOperator;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized LiveDomainRequestOperator getInstance() {
		if (gRequestOperator == null) {
			gRequestOperator = new LiveDomainRequestOperator();
		}
		return gRequestOperator;
	}

	private LiveDomainRequestOperator() {
	}

	public long GetMyProfile(OnGetMyProfileCallback callback) {
		return RequestJni.GetMyProfile(callback);
	}

	public long UpdateProfile(LSRequestEnum.Weight weight, LSRequestEnum.Height height, LSRequestEnum.Language language,
							  LSRequestEnum.Ethnicity ethnicity, LSRequestEnum.Religion religion, LSRequestEnum.Education education,
							  LSRequestEnum.Profession profession, LSRequestEnum.Income income, LSRequestEnum.Children children,
							  LSRequestEnum.Smoke smoke, LSRequestEnum.Drink drink, String resume, String[] interests,
							  LSRequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback) {
		// Fourteen values pass in their declared order, twelve of them LSRequestEnum values;
		// resume and interests are the only free-form ones, and neither is checked here.
		return RequestJni.UpdateProfile(weight, height, language, ethnicity, religion, education, profession, income, children,
				smoke, drink, resume, interests, zodiac, callback);
	}

	public long StartEditResume(OnRequestCallback callback) {
		return RequestJni.StartEditResume(callback);
	}

	public long VersionCheck(int currVersion, OnOtherVersionCheckCallback callback) {
		// currVersion goes through as a plain int; no comparison with any other version happens
		// here.
		return RequestJni.VersionCheck(currVersion, callback);
	}

	public long GetPremiumMemberShip(OnGetPremiumMemberShipCallback callback) {
		return RequestJniPayment.GetPremiumMemberShip(callback);
	}

	public long GetAppPay(String productId, OnGetAppPayCallback callback) {
		return RequestJniPayment.GetAppPay(productId, callback);
	}
}
