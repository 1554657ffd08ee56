package com.quatelin.request;

/**
 * JNI层EMF邮件相关接口
 */
public class RequestJniEMF {

	/**
	 * 邮件类型
	 */
	public enum MailType {
		INBOX,		//收件箱
		OUTBOX		//发件箱
	}

	/**
	 * 回复类型
	 */
	public enum ReplyType {
		DEFAULT,	//新邮件
		EMF,		//回复EMF
		ADMIRE,		//回复意向信
		SAYHI		//回复SayHi
	}

	/**
	 * 回复状态
	 */
	public enum ReplyFlagType {
		UNKNOW,
		REPLIED
	}

	/**
	 * 附件类型
	 */
	public enum UploadAttachType {
		IMAGE
	}

	/**
	 * 私密照尺寸
	 */
	public enum PrivatePhotoType {
		LARGE
	}

	/**
	 * 私密照模式
	 */
	public enum PrivatePhotoMode {
		MODE_BLUR,		//模糊
		MODE_DISTINCT	//清晰
	}

	/**
	 * 视频解锁码状态(0-未生成解锁码, 1-待付费开放, 2-已领取, 3-授权码过期)
	 */
	public enum EMFUnlockStatus {
		UNLOCKCODENOCREATE,
		UNLOCKCODENOUSE,
		UNLOCKCODEUSED,
		EXPIRETIME
	}

	/**
	 * 收件箱列表
	 * @param pageIndex	页码(从1开始)
	 * @param pageSize	每页条数
	 */
	public static native long InboxList(int pageIndex, int pageSize, OnEMFInboxListCallback callback);

	/**
	 * 发件箱列表
	 */
	public static native long OutboxList(int pageIndex, int pageSize, OnEMFOutboxListCallback callback);

	/**
	 * 意向信(admirer)列表
	 */
	public static native long AdmirerList(int pageIndex, int pageSize, OnEMFAdmirerListCallback callback);

	/**
	 * 黑名单列表
	 */
	public static native long BlockList(OnEMFBlockListCallback callback);

	/**
	 * 解除黑名单
	 * @param womanId	女士id
	 */
	public static native long Unblock(String womanId, OnRequestCallback callback);

	/**
	 * 查看收件箱邮件详情
	 */
	public static native long InboxMsg(String messageId, OnEMFInboxMsgCallback callback);

	/**
	 * 查看发件箱邮件详情
	 */
	public static native long OutboxMsg(String messageId, OnEMFOutboxMsgCallback callback);

	/**
	 * 删除邮件
	 */
	public static long DeleteMsg(String messageId, MailType mailType, OnEMFDeleteMsgCallback callback) {
		return DeleteMsg(messageId, mailType.ordinal(), callback);
	}
	protected static native long DeleteMsg(String messageId, int mailType, OnEMFDeleteMsgCallback callback);

	/**
	 * 重发(转发)发件箱邮件
	 */
	public static native long ForwardEmail(String messageId, OnForwardEmailCallback callback);

	/**
	 * 上传附件
	 * @param type		附件类型
	 * @param filePath	本地文件
	 * @param womanId	女士id
	 * @param extras	附加参数
	 */
	public static long UploadAttach(UploadAttachType type, String filePath, String womanId, String[] extras, OnEMFUploadAttachCallback callback) {
		return UploadAttach(type.ordinal(), filePath, womanId, extras, callback);
	}
	protected static native long UploadAttach(int type, String filePath, String womanId, String[] extras, OnEMFUploadAttachCallback callback);

	/**
	 * 删除已上传附件
	 * @param attachId	附件id
	 * @param deleteAll	是否删除该女士的所有附件
	 * @param womanId	女士id
	 */
	public static native long DeleteAttach(String attachId, boolean deleteAll, String womanId, OnDeleteAttachCallback callback);

	/**
	 * 发送邮件
	 * @param womanId		女士id
	 * @param body			内容
	 * @param useIntegral	是否使用积分
	 * @param replyType		回复类型
	 * @param mtab			信纸
	 * @param gifts			虚拟礼物
	 * @param attachs		附件
	 * @param replyId		回复的邮件id
	 * @param replyBody		回复的原文
	 * @param sceneId		the mail's paper
	 * @param sayHiResponseId	the say-hi response the mail answers
	 */
	public static long SendLoveCallMsg(String womanId, String body, boolean useIntegral, ReplyType replyType, String mtab, String[] gifts, String[] attachs,
			String replyId, String replyBody, String sceneId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		return SendLoveCallMsg(womanId, body, useIntegral, replyType.ordinal(), mtab, gifts, attachs, replyId, replyBody, sceneId, sayHiResponseId, callback);
	}
	protected static native long SendLoveCallMsg(String womanId, String body, boolean useIntegral, int replyType, String mtab, String[] gifts, String[] attachs,
			String replyId, String replyBody, String sceneId, String sayHiResponseId, OnEMFSendMsgCallback callback);

	/**
	 * 下载私密照
	 * @param womanId	女士id
	 * @param photoId	照片id
	 * @param sendId	发送id
	 * @param messageId	邮件id
	 * @param filePath	保存路径
	 * @param type		尺寸
	 * @param mode		模式
	 */
	public static long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId, String filePath, PrivatePhotoType type,
			PrivatePhotoMode mode, OnEMFPrivatePhotoViewCallback callback) {
		return PrivatePhotoView(womanId, photoId, sendId, messageId, filePath, type.ordinal(), mode.ordinal(), callback);
	}
	protected static native long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId, String filePath, int type,
			int mode, OnEMFPrivatePhotoViewCallback callback);

	/**
	 * 下载邮件短视频的封面图
	 * @param womanId	女士id
	 * @param sendId	发送id
	 * @param videoId	视频id
	 * @param messageId	邮件id
	 * @param size		图片尺寸
	 * @param filePath	保存路径
	 */
	public static long GetShortVideoPhoto(String womanId, String sendId, String videoId, String messageId, RequestJniLiveChat.VideoPhotoType size,
			String filePath, OnRequestFileCallback callback) {
		return GetShortVideoPhoto(womanId, sendId, videoId, messageId, size.ordinal(), filePath, callback);
	}
	protected static native long GetShortVideoPhoto(String womanId, String sendId, String videoId, String messageId, int size,
			String filePath, OnRequestFileCallback callback);

	/**
	 * 下载邮件短视频
	 * @param filePath	保存路径
	 */
	public static native long GetShortVideo(String womanId, String sendId, String videoId, String messageId, String filePath, OnRequestFileCallback callback);
}
