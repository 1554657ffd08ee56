package com.quatelin.livemodule.httprequest;

/***
 * LoiLetter 相关接口
 * 
 */
public class RequestJniLoiLetter {

	/**
	 * 取邮件草稿箱相关
	 * @param type
	 * @param tag
	 * @param pageIndex
	 * @param pageSize
	 * @param onGetLetterBoxListCallback
	 * @return
	 */
	public static long GetLetterBoxList(LetterType type, LetterTag tag, int pageIndex, int pageSize, OnGetLetterBoxListCallback onGetLetterBoxListCallback){
		// Both enums reach the native side as ordinal(), so LetterType and LetterTag must keep
		// their declared order. A null type or tag throws NullPointerException here, before any
		// native call.
		return GetLetterBoxList(type.ordinal(), tag.ordinal(), pageIndex, pageSize, onGetLetterBoxListCallback);
	}
	protected static native long GetLetterBoxList(int type, int tag, int pageIndex, int pageSize, OnGetLetterBoxListCallback onGetLetterBoxListCallback);

	/***
	 * 获取写信现金扣费价格
	 * 
	 * @param lsLetterType
	 *            0：未知 NormalLetter：1;//普通写信 ThumbnailsLetter：2;//大头贴 invitation：3;//Event邀请
	 * @param onGetSendMailPriceCallback
	 */
	public static native long GetSendMailPrice(int lsLetterType, OnGetSendMailPriceCallback onGetSendMailPriceCallback);

	/***
	 * 购买私密照片或视频
	 * @param photoVideoID
	 * @param sessionId
	 * @param lsLetterType	消耗货币类型：见枚举 LetterCommsumeType
	 * @param onBuyPrivatePhotoVideoCallback
	 * @return
	 */
	protected static native long BuyPrivatePhotoVideo(String photoVideoID, String sessionId, int lsLetterType,
													  OnBuyPrivatePhotoVideoCallback onBuyPrivatePhotoVideoCallback);
	public static long BuyPrivatePhotoVideo(String photoVideoID, String sessionId, LetterCommsumeType consumeType, OnBuyPrivatePhotoVideoCallback onBuyPrivatePhotoVideoCallback){
		// consumeType is sent as its ordinal: Unkown 0, Credit 1, Stamp 2. A null consumeType
		// throws NullPointerException.
		return BuyPrivatePhotoVideo(photoVideoID, sessionId, consumeType.ordinal(), onBuyPrivatePhotoVideoCallback);
	}

	/***
	 * 获取支付状态
	 * @param taskID
	 * @param callback
	 * @return
	 */
	public static native long  GetEmfStatus(String taskID, OnGetEmfStatusCallback callback);

	/***
	 * LOI、Letter模块开放写信、临时权限接口
	 * @param userId	接收用户ID
	 * @param strSubject	写信主题
	 * @param strContent	写信内容
	 * @param strOpenPhotoOrVideoId	私密照片ID或者私密视频ID
	 * @param photoId	公开照片数组
	 * @param lsLetterType	写信消耗货币类型：见枚举 LetterCommsumeType
	 * @param strOneLocalPhotoPath	单张大头贴本地路径
	 * @param nVideoLengthForMSEL	视频时长
	 * @param lsrequestID	被请求ID
	 * @param queryString	写信时获取mcID
	 * @param onSendEmfCallback	处理请求后的回调
	 * @return
	 */
	protected static native long SendEmf(String userId, String strSubject, String strContent, String strOpenPhotoOrVideoId, String photoId[],
								int lsLetterType, String strOneLocalPhotoPath, boolean nVideoLengthForMSEL, String lsrequestID, String queryString,
								int interID, boolean isDraft,OnSendEmfCallback onSendEmfCallback);
	/**
	 * Passes the arguments through unchanged except lsCommsumeType, which becomes its ordinal. For
	 * example, Stamp becomes 2 in the int lsLetterType slot.
	 */
	public static long SendEmf(String userId, String strSubject, String strContent, String strOpenPhotoOrVideoId, String photoId[],
							   LetterCommsumeType lsCommsumeType, String strOneLocalPhotoPath, boolean nVideoLengthForMSEL, String lsrequestID, String queryString,
							   int interID, boolean isDraft, OnSendEmfCallback onSendEmfCallback){
		return SendEmf(userId, strSubject, strContent, strOpenPhotoOrVideoId, photoId, lsCommsumeType.ordinal(), strOneLocalPhotoPath,
				nVideoLengthForMSEL, lsrequestID, queryString, interID, isDraft, onSendEmfCallback);
	}


	/***
	 * 根据邮件ID获取邮件详情
	 * @param id
	 * @param onGetLetterDetailCallback
	 * @return
	 */
	public static native long GetLetterDetail(String id, OnGetLetterDetailCallback onGetLetterDetailCallback);
	
	/***
	 * 根据邮件ID获取邮件LOI详情
	 * @param letterId
	 * @param onGetLoiDetailCallback
	 * @return
	 */
	public static native long GetLoiDetail(String letterId, OnGetLoiDetailCallback onGetLoiDetailCallback);
	
	/***
	 * 获取Loi列表
	 * @param tag
	 * @param pageIndex
	 * @param pageSize
	 * @param onGetLoiListCallback
	 * @return
	 */
	protected static native long GetLoiList(int tag, int pageIndex, int pageSize, OnGetLoiListCallback onGetLoiListCallback);
	public static long GetLoiList(LetterTag letterTag, int pageIndex, int pageSize, OnGetLoiListCallback onGetLoiListCallback){
		// letterTag is sent as its ordinal; for example UnRead becomes 2.
		return GetLoiList(letterTag.ordinal(), pageIndex, pageSize, onGetLoiListCallback);
	}

	/***
	 * 取得是否能发送邮件
	 * @param userID
	 * @param onCanSendEmfCallback
	 * @return
	 */
	public static native long CanSendEmf(String userID, OnCanSendEmfCallback onCanSendEmfCallback);


	/***
	 * 上传大头贴照片
	 * @param strRequestId
	 * @param strFilePath
	 * @param onUploadLetterPhotoCallback
	 * @return
	 */
	public static native long UploadLetterPhoto(String strRequestId, String strFilePath, OnUploadLetterPhotoCallback onUploadLetterPhotoCallback);


	/***
	 * 获取邮件标签
	 */
	public enum LetterTag{
		/**
		 * The numbers in these comments equal ordinal(), which is what the native calls receive.
		 * Inserting or reordering constants changes the value sent.
		 */
		Unkonwn,		//	0:未知
		All,			//	1:全部邮件（排除草稿箱）
		UnRead,			//	2:未读邮件
		UnReplied,		//	3:未回复邮件
		Replied,		//	4:已回复邮件
		Folow			//	5:follow邮件
	}
	
	/***
	 * 邮件类型（草稿box OR 发件箱）
	 */
	public enum LetterType{
		/**
		 * Same rule as LetterTag: Inbox is sent as 1 and OutBox as 2, so the order must not
		 * change.
		 */
		Unknow,		//	0:未知
		Inbox,		//	1:收件箱
		OutBox		//	2:草稿箱
	}

	/***
	 * 写信消耗货币类型
	 */
	public enum LetterCommsumeType{
		/**
		 * Position is the value. SendEmf and BuyPrivatePhotoVideo send this enum by ordinal.
		 */
		Unkown,
		Credit,				// 积分
		Stamp		// 电子邮戳
	}

	/***
	 * 当场全部支付邮戳扣费状态
	 */
	public enum PayFeeStatus{
		/**
		 * Ordinals are UnPaid 0, Paid 1, OverTime 2.
		 */
		UnPaid,
		Paid,
		OverTime
	}

	
}
