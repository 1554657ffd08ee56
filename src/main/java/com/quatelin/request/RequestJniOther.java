/*
 * Groups native request calls for device id creation, config sync, emotion config, account counts,
 * integral checks, vouchers, profile reading and editing, header photo and crash-log uploads, and
 * install and start statistics. Each call takes a callback for its result and returns a long, the
 * kind of id RequestJni.StopRequest accepts. UpdateProfile is the only wrapper with a body. It
 * converts each RequestEnum argument to its ordinal and forwards everything to the protected
 * native overload, so the native side receives enum positions, not names.
 */
package com.quatelin.request;

import com.quatelin.request.item.StartLogTimeItem;

/**
 * JNI层其他接口(配置、统计、个人资料、券)
 */
public class RequestJniOther {

	/**
	 * 券可用站点
	 */
	public enum AbleSiteType {
		/**
		 * The declared position is each constant's ordinal, from SiteAll at 0 to SiteAD at 5.
		 * Inserting or reordering constants shifts every ordinal after that point.
		 */
		SiteAll,
		SiteCD,
		SiteLA,
		SiteIDA,
		SiteCL,
		SiteAD
	}

	/**
	 * 券可用女士
	 */
	public enum AbleLadyType {
		All,			//所有女士
		DesignateLady	//指定女士
	}

	/**
	 * 生成设备id
	 */
	public static native long CreateDeviceId(OnCreateDeviceIdCallback callback);

	/**
	 * 同步配置
	 */
	public static native long SynConfig(OnOtherSynConfigCallback callback);

	/**
	 * 获取高级表情配置
	 */
	public static native long EmotionConfig(OnOtherEmotionConfigCallback callback);

	/**
	 * 统计男士数据, 每个标志请求OtherGetCountItem中的一项
	 */
	public static native long GetCount(boolean money, boolean coupon, boolean regStep, boolean allowAlbum, boolean admirerUr, boolean integral,
			boolean voucher, boolean sayHiCanSend, boolean emfUnread, boolean sayHiUnread, boolean loveCallUnread, boolean callMeUnread,
			boolean scheduledCall, boolean postStamp, boolean videoReplyUr, boolean camShareCoupon, OnOtherGetCountCallback callback);

	/**
	 * 检测积分
	 */
	public static native long IntegralCheck(String womanId, OnOtherIntegralCheckCallback callback);

	/**
	 * 我的券列表
	 */
	public static native long GetVoucherList(OnGetVoucherListCallback callback);

	/**
	 * 获取个人资料
	 */
	public static native long GetMyProfile(OnGetMyProfileCallback callback);

	/**
	 * 修改个人资料
	 */
	public static long UpdateProfile(RequestEnum.Weight weight, RequestEnum.Height height, RequestEnum.Language language, int ethnicity, int religion,
			RequestEnum.Education education, RequestEnum.Profession profession, RequestEnum.Income income, RequestEnum.Children children,
			RequestEnum.Smoke smoke, RequestEnum.Drink drink, String resume, String[] interests, RequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback) {
		// Each enum goes over as its ordinal, in the same argument order as the native overload.
		// For example, Height.Cm170 arrives as 5 and Weight.Unknow as 0. ethnicity and religion
		// are already ints and pass through unchanged. A null enum argument throws
		// NullPointerException here, before the native call is made.
		return UpdateProfile(weight.ordinal(), height.ordinal(), language.ordinal(), ethnicity, religion, education.ordinal(), profession.ordinal(),
				income.ordinal(), children.ordinal(), smoke.ordinal(), drink.ordinal(), resume, interests, zodiac.ordinal(), callback);
	}
	/**
	 * Because it is protected, code outside this package and its subclasses reach it only through
	 * the enum overload. The ints it takes are RequestEnum ordinals, so reordering those enums
	 * changes the values sent.
	 */
	protected static native long UpdateProfile(int weight, int height, int language, int ethnicity, int religion, int education, int profession,
			int income, int children, int smoke, int drink, String resume, String[] interests, int zodiac, OnUpdateMyProfileCallback callback);

	/**
	 * 开始编辑简介
	 */
	public static native long StartEditResume(OnRequestCallback callback);

	/**
	 * 上传头像
	 */
	public static native long UploadHeaderPhoto(String filePath, OnRequestCallback callback);

	/**
	 * 上传崩溃日志
	 * @param deviceId	设备id
	 * @param crashPath	崩溃日志目录
	 * @param tmpPath	临时目录
	 */
	public static native long UploadCrashLog(String deviceId, String crashPath, String tmpPath, OnRequestCallback callback);

	/**
	 * 安装统计
	 */
	public static native long TraceLog(String content, long traceTime, int traceType, int versionCode, String gaid, String referrer, String appsflyerId,
			long firstInstallTime, long lastUpdateTime, OnRequestCallback callback);

	/**
	 * 认证前的安装统计
	 */
	public static native long InstallLogsBeforeAuth(String deviceId, int screenWidth, int screenHeight, long firstInstallTime, long lastUpdateTime,
			long submitTime, int versionCode, String utmReference, String appsflyerId, String gaid, String regId, String deviceUDID, OnRequestCallback callback);

	/**
	 * 启动统计
	 */
	public static native long StartLogs(String appsflyerId, String gaid, String deviceId, StartLogTimeItem[] items, String uuid, OnRequestCallback callback);

	/**
	 * 认证前的启动统计
	 */
	public static native long StartLogsBeforeAuth(String appsflyerId, String gaid, String deviceId, StartLogTimeItem[] items, String uuid, OnRequestCallback callback);
}
