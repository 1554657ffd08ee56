package com.quatelin.request;

import android.content.Context;
import android.provider.Settings;

import com.quatelin.request.item.LiveChatToHttpResultItem;

/**
 * JNI层公共设置接口(站点、cookies、设备id、请求管理)
 */
public class RequestJni {

	/**
	 * 设置站点域名
	 * @param webSite	网站域名
	 * @param appSite	App接口域名
	 * @param siteId	站点id
	 */
	public static native void SetWebSite(String webSite, String appSite, int siteId);

	/**
	 * 设置公共站点域名(语音等)
	 */
	public static native void SetPublicWebSite(String publicSite);

	/**
	 * 设置公共接口域名
	 */
	public static native void SetCommonSite(String commonSite);

	/**
	 * 设置冒泡邀请接口域名
	 */
	public static native void SetBubblingSite(String bubblingSite);

	/**
	 * 设置Google支付域名
	 */
	public static native void SetGooglePlaySite(String googlePlaySite);

	/**
	 * 设置站点的http认证
	 */
	public static native void SetAuthorization(String user, String password);

	/**
	 * 设置日志目录
	 */
	public static native void SetLogDirectory(String directory);

	/**
	 * 设置cookies目录
	 */
	public static native void SetCookiesDirectory(String directory);

	/**
	 * 设置版本号
	 */
	public static native void SetVersionCode(String version);

	/**
	 * 设置应用id(包名)
	 */
	public static native void SetAppId(String appId);

	/**
	 * 设置设备id: the Android id of the device is what every request carries.
	 */
	public static void SetDeviceId(Context context) {
		SetDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
	protected static native void SetDeviceId(String deviceId);

	/**
	 * 获取设置的设备id
	 */
	public static native String GetDeviceId();

	/**
	 * 清除所有cookies
	 */
	public static native void CleanCookies();

	/**
	 * 获取cookies
	 * @return 每个元素一条cookie
	 */
	public static native String[] GetCookiesInfo();

	/**
	 * 设置cookies
	 */
	public static native void SetCookiesInfo(String[] cookies);

	/**
	 * 停止请求
	 * @param requestId	请求返回的id
	 */
	public static native void StopRequest(long requestId);

	/**
	 * 停止所有请求
	 */
	public static native void StopAllRequest();

	/**
	 * 解析livechat返回的php扣费错误
	 * @param errMsg	livechat返回的错误内容
	 */
	public static native LiveChatToHttpResultItem LiveChatToPhpFeeException(String errMsg);
}
