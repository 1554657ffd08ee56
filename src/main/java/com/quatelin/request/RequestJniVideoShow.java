/*
 * Declares the native entry points for the video show feature: listing, categories,
 * recommendations, details, watch history, saving and removing, unlocking by code, buying, and
 * unlock requests with reminders. Each native method takes its arguments plus a callback and
 * returns a long request id. Only the unlock request list has a Java wrapper, which turns its enum
 * into an ordinal before the native call.
 */
package com.quatelin.request;

/**
 * JNI层视频秀相关接口
 */
public class RequestJniVideoShow {

	/**
	 * 解锁请求列表类型
	 */
	public enum UnlockRequestReplyType {
		/**
		 * The native side receives this enum only as its ordinal, so REPLY is sent as 0 and
		 * UNREPLY as 1; reordering or inserting constants changes what the request asks for.
		 */
		REPLY,		//已回复(已获得解锁码)
		UNREPLY		//未回复
	}

	/**
	 * 解锁请求状态
	 */
	public enum UnlockStatus {
		UNLOCKCODENOCREATE,	//未生成解锁码
		UNLOCKCODENOUSE,	//待使用
		UNLOCKCODEUSED,		//已使用
		EXPIRETIME			//已过期
	}

	/**
	 * 视频解锁码状态
	 */
	public enum VideoUsedStatus {
		/**
		 * The first four constants match UnlockStatus in name and position, so ordinals 0 to 3
		 * mean the same in both enums; CREDITBUYNOEXPIRE is 4 and NOREQUEST is 5.
		 */
		UNLOCKCODENOCREATE,	//未生成解锁码
		UNLOCKCODENOUSE,	//待使用
		UNLOCKCODEUSED,		//已使用
		EXPIRETIME,			//已过期
		CREDITBUYNOEXPIRE,	//信用点购买，未过期
		NOREQUEST			//未申请解锁码
	}

	/**
	 * 视频列表
	 * @param start		起始
	 * @param step		条数
	 * @param type		视频分类
	 * @param womanId	女士id(为空则不限)
	 */
	public static native long VideoList(int start, int step, String type, String womanId, OnVSVideoListCallback callback);

	/**
	 * 视频分类
	 */
	public static native long GetVideoShowTypeList(OnGetVideoShowTypeListCallback callback);

	/**
	 * 推荐视频
	 * @param count	条数
	 */
	public static native long RecommendVideoShowVideoList(int count, OnRecommendVideoShowVideoListCallback callback);

	/**
	 * 视频详情
	 */
	public static native long GetVideoShowVideoInfo(String videoId, String womanId, OnGetVideoShowVideoInfoCallback callback);

	/**
	 * 已看过的视频
	 */
	public static native long WatchedVideoList(int start, int step, OnVSWatchedVideoListCallback callback);

	/**
	 * 收藏视频
	 */
	public static native long SaveVideo(String videoId, OnVSSaveVideoCallback callback);

	/**
	 * 取消收藏视频
	 */
	public static native long RemoveVideo(String videoId, OnVSRemoveVideoCallback callback);

	/**
	 * 用解锁码解锁视频
	 */
	public static native long UnlockVideoShowVideo(String videoId, String accessKey, String womanId, OnUnlockVideoShowVideoCallback callback);

	/**
	 * 购买视频
	 */
	public static native long BuyVideoShowVideo(String videoId, String womanId, OnBuyVideoShowVideoCallback callback);

	/**
	 * 发送解锁请求
	 */
	public static native long SendVideoShowUnlockRequest(String videoId, String womanId, OnSendVideoShowUnlockRequestCallback callback);

	/**
	 * 提醒女士回复解锁请求
	 */
	public static native long SendVideoShowUnlockRequestReminder(String requestId, String videoId, String womanId, OnSendVideoShowUnlockRequestReminderCallback callback);

	/**
	 * 解锁请求列表
	 */
	public static long GetVideoShowUnlockRequestList(UnlockRequestReplyType replyType, int pageIndex, int pageSize, OnGetVideoShowUnlockRequestListCallback callback) {
		// A null replyType throws NullPointerException here, before any native call; for example
		// UNREPLY with page 1 and size 20 reaches the native overload as (1, 1, 20, callback).
		return GetVideoShowUnlockRequestList(replyType.ordinal(), pageIndex, pageSize, callback);
	}
	protected static native long GetVideoShowUnlockRequestList(int replyType, int pageIndex, int pageSize, OnGetVideoShowUnlockRequestListCallback callback);
}
