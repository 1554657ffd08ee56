package com.quatelin.request;

/**
 * JNI层认证相关接口
 */
public class RequestJniAuthorization {

	/**
	 * 手机验证码类型
	 */
	public enum PhoneVCodeType {
		OrderVerify,		//订单验证
		PhoneVerify		//资料手机认证
	}

	/**
	 * 登录
	 * @param user			账号
	 * @param password		密码
	 * @param checkcode		验证码
	 * @param deviceId		设备id
	 * @param versioncode	版本号
	 * @param model			设备型号
	 * @param manufacturer	制造厂商
	 * @param appsflyerId	AppsFlyer id
	 * @param gaid			广告id
	 * @param siteAuth		是否已开启多站点认证
	 * @param callback
	 * @return 请求id
	 */
	public static native long Login(String user, String password, String checkcode, String deviceId, String versioncode, String model, String manufacturer, String appsflyerId, String gaid, boolean siteAuth, OnLoginCallback callback);

	/**
	 * 注册
	 * @param email			邮箱
	 * @param password		密码
	 * @param isMale		是否男士
	 * @param firstName		名
	 * @param lastName		姓
	 * @param country		国家
	 * @param birthday		生日
	 * @param postCode		邮编
	 * @param phone			电话
	 * @param referralCode	推荐码
	 * @param deviceId		设备id
	 */
	public static long Register(String email, String password, boolean isMale, String firstName, String lastName, RequestEnum.Country country,
			String birthday, String postCode, String phone, String referralCode, String deviceId, OnRegisterCallback callback) {
		return Register(email, password, isMale, firstName, lastName, country.ordinal(), birthday, postCode, phone, referralCode, deviceId, callback);
	}
	protected static native long Register(String email, String password, boolean isMale, String firstName, String lastName, int country,
			String birthday, String postCode, String phone, String referralCode, String deviceId, OnRegisterCallback callback);

	/**
	 * 获取验证码图片
	 * @param isUseCode	是否必须返回验证码
	 */
	public static native long GetCheckCode(boolean isUseCode, OnRequestOriginalCallback callback);

	/**
	 * 找回密码: 校验邮箱及验证码
	 */
	public static native long FindPWCheck(String email, String checkcode, OnFindPWCheckCallback callback);

	/**
	 * 发送找回密码验证邮件
	 */
	public static native long SendVerifyEmail(String email, String checkcode, OnRequestCallback callback);

	/**
	 * 获取账号可用站点
	 */
	public static native long GetValidSiteId(String email, String password, OnGetValidSiteIdCallback callback);

	/**
	 * 激活所有站点
	 */
	public static native long ActivationAllSite(OnRequestCallback callback);

	/**
	 * 重新激活会员资格
	 */
	public static native long ReactivateMemberShip(OnRequestCallback callback);

	/**
	 * 获取手机验证码
	 * @param userId		用户id
	 * @param sessionId		session id
	 * @param deviceId		设备id
	 * @param phoneNumber	手机号(已认证时为空)
	 * @param country		国家(RequestEnum.Country ordinal, 已认证时为-1)
	 * @param type			PhoneVCodeType ordinal
	 */
	public static native long GetPhoneVerifyCode(String userId, String sessionId, String deviceId, String phoneNumber, int country, int type, OnRequestCallback callback);

	/**
	 * 校验手机验证码
	 */
	public static long CheckPhoneVerifyCode(String phoneNumber, String verifyCode, String deviceId, PhoneVCodeType type, OnRequestCallback callback) {
		return CheckPhoneVerifyCode(phoneNumber, verifyCode, deviceId, type.ordinal(), callback);
	}
	protected static native long CheckPhoneVerifyCode(String phoneNumber, String verifyCode, String deviceId, int type, OnRequestCallback callback);

	/**
	 * 重发验证邮件 / 修改登录邮箱
	 * @param type		处理类型
	 * @param email		邮箱
	 * @param password	密码(修改邮箱时)
	 */
	public static long ActivateEmail(RequestEnum.HandleEmailType type, String email, String password, OnRequestCallback callback) {
		return ActivateEmail(type.ordinal(), email, password, callback);
	}
	protected static native long ActivateEmail(int type, String email, String password, OnRequestCallback callback);

	/**
	 * 获取打开指定站点的url(带登录token)
	 * @param siteId	站点id
	 */
	public static native long GetWebsiteUrlToken(int siteId, OnGetWebsiteUrlTokenCallback callback);
}
