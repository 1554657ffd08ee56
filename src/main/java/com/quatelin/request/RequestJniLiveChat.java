package com.quatelin.request;

/**
 * JNI层livechat相关http接口
 */
public class RequestJniLiveChat {

	/**
	 * 服务类型
	 */
	public enum ServiceType {
		LiveChat,
		CamShare
	}

	/**
	 * 聊天功能类型
	 */
	public enum FunctionType {
		CHAT_TEXT,
		CHAT_EMOTION,
		CHAT_VOICE,
		CHAT_PRIVATEPHOTO,
		CHAT_MAGICICON
	}

	/**
	 * 虚拟礼物使用场景
	 */
	public enum UseType {
		EMF
	}

	/**
	 * 私密照尺寸
	 */
	public enum PhotoSizeType {
		Large
	}

	/**
	 * 视频图片尺寸
	 */
	public enum VideoPhotoType {
		Default,
		Big
	}

	/**
	 * 视频发送方
	 */
	public enum VideoToFlagType {
		Man
	}

	/**
	 * 获取小高表配置
	 */
	public static native long GetMagicIconConfig(OnGetMagicIconConfigCallback callback);

	/**
	 * 检测是否有试聊券
	 * @param womanId		女士id
	 * @param serviceType	服务类型
	 */
	public static long CheckCoupon(String womanId, ServiceType serviceType, OnCheckCouponCallCallback callback) {
		return CheckCoupon(womanId, serviceType.ordinal(), callback);
	}
	protected static native long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback);

	/**
	 * 获取微视频url(扣费)
	 * @param sessionKey	会话key
	 * @param userKey		用户key
	 * @param videoId		视频id
	 * @param sendId		发送id
	 * @param inviteId		邀请id
	 * @param toFlag		发送方
	 * @param videoSendId	视频的发送id
	 */
	public static long GetVideo(String sessionKey, String userKey, String videoId, String sendId, String inviteId, VideoToFlagType toFlag, String videoSendId,
			OnGetVideoCallback callback) {
		return GetVideo(sessionKey, userKey, videoId, sendId, inviteId, toFlag.ordinal(), videoSendId, callback);
	}
	protected static native long GetVideo(String sessionKey, String userKey, String videoId, String sendId, String inviteId, int toFlag, String videoSendId,
			OnGetVideoCallback callback);

	/**
	 * 发送虚拟礼物
	 * @param womanId	女士id
	 * @param giftId	礼物id
	 * @param deviceId	设备id
	 * @param chatId	邮件/邀请id
	 * @param useType	使用场景
	 * @param sessionId	session id
	 * @param userId	用户id
	 */
	public static long SendGift(String womanId, String giftId, String deviceId, String chatId, UseType useType, String sessionId, String userId,
			OnRequestCallback callback) {
		return SendGift(womanId, giftId, deviceId, chatId, useType.ordinal(), sessionId, userId, callback);
	}
	protected static native long SendGift(String womanId, String giftId, String deviceId, String chatId, int useType, String sessionId, String userId,
			OnRequestCallback callback);

	/**
	 * 最近视频列表
	 */
	public static native long QueryRecentVideo(String siteId, String sessionId, String userId, OnQueryRecentVideoListCallback callback);

	/**
	 * 获取聊天邀请
	 * @param siteId	站点id
	 * @param count		数量
	 * @param sessionId	session id
	 * @param userId	用户id
	 * @param cachedIds	已缓存的邀请id
	 */
	public static native long GetChatInvite(int siteId, int count, String sessionId, String userId, String[] cachedIds, OnGetChatInviteCallback callback);

	/**
	 * 获取主题配置
	 */
	public static native long GetThemeConfig(String sessionId, String userId, OnGetThemeConfigCallback callback);
}
