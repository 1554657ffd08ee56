package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPhoneVCodeType;

/***
 * Live module: authorization requests
 *
 */
public class RequestJniAuthorization {

	/**
	 * Gets the auth token of the live site
	 * @param siteId	site id
	 * @param callback	receives sid and authToken
	 * @return
	 */
	public static native long GetAuthToken(int siteId, OnRequestSidCallback callback);

	/**
	 * Logs in to the live site with the auth token (domain login)
	 * @param authToken
	 * @param sid
	 * @param deviceId
	 * @param versionCode
	 * @param model
	 * @param manufacturer
	 * @param callback
	 * @return
	 */
	public static native long DoLogin(String authToken, String sid, String deviceId, String versionCode, String model,
									  String manufacturer, OnRequestCallback callback);

	/**
	 * Requests a phone verification code
	 * @param countryCode
	 * @param phoneNo
	 * @param deviceId
	 * @param vCodeType	purpose of the code, see LSPhoneVCodeType
	 * @param callback
	 * @return
	 */
	protected static native long GetCommonPhoneVerifyCode(String countryCode, String phoneNo, String deviceId, int vCodeType,
														  OnGetCommonPhoneVerifyCodeCallback callback);
	public static long GetCommonPhoneVerifyCode(String countryCode, String phoneNo, String deviceId, LSPhoneVCodeType vCodeType,
												OnGetCommonPhoneVerifyCodeCallback callback){
		return GetCommonPhoneVerifyCode(countryCode, phoneNo, deviceId, vCodeType.ordinal(), callback);
	}

	/**
	 * Submits a phone verification code
	 * @param verifyCode
	 * @param deviceId
	 * @param vCodeType	purpose of the code, see LSPhoneVCodeType
	 * @param callback
	 * @return
	 */
	protected static native long CheckCommonPhoneVerifyCode(String verifyCode, String deviceId, int vCodeType, OnRequestCallback callback);
	public static long CheckCommonPhoneVerifyCode(String verifyCode, String deviceId, LSPhoneVCodeType vCodeType, OnRequestCallback callback){
		return CheckCommonPhoneVerifyCode(verifyCode, deviceId, vCodeType.ordinal(), callback);
	}
}
