package com.quatelin.request;

/**
 * JNI层say hi相关接口
 *
 */
public class RequestJniSayHi {
	
	/**
	 * 获取SayHi模板列表
	 * @param callback 获取SayHi模板回调
	 * @return
	 */
	public static native long GetSayHiTempate(OnGetSayHiTempateCallback callback);
	
	/**
	 * 检测是否可以发送指定主播的SayHi
	 * @param womanId	SayHi主播id
	 * @param callback	判断是否可以发送SayHi回调
	 * @return
	 */
	public static native long CheckSayHiCanSend(String womanId, OnCheckSayHiCanSendCallback callback);
	
	/**
	 * 发送SayHi
	 * @param womanId	SayHi主播id
	 * @param content	SayHi邮件内容
	 * @param templateId SayHi模板ID
	 * @param callback SayHi响应回调
	 * @return
	 */
	public static native long SendSayHi(String womanId, String content, String templateId, OnSendSayHiCallback callback);

	public static long GetSayHiList(SayHiOrderType orderType, int pageno, int pagesize, OnGetSayHiListCallback callback){
		// Converts the sort order to its ordinal for the native call. A null orderType throws
		// NullPointerException before the request starts.
		return GetSayHiList(orderType.ordinal(), pageno, pagesize, callback);
	}
	/**
	 * 接口是获取SayHi信件邮件列表，分页
	 * @param orderType 排序类型枚举
	 * @param pageno 页索引
	 * @param pagesize 一页条数大小
	 * @param callback  SayHi列表回调
	 * @return
	 */
	protected static native long GetSayHiList(int orderType, int pageno, int pagesize, OnGetSayHiListCallback callback);
	
	public static long GetSayHiResponseList(SayHiResponseOrderType orderType, String womanId, int pageno, int pagesize, OnGetSayHiResponseListCallback callback){
		// This uses the same ordinal conversion as GetSayHiList, with SayHiResponseOrderType. A
		// null orderType throws here too.
		return GetSayHiResponseList(orderType.ordinal(), womanId, pageno, pagesize, callback);
	}
	/**
	 * 获取SayHi邮件回复列表
	 * @param orderType 排序类型枚举
	 * @param womanId 主播ID
	 * @param pageno 页索引
	 * @param pagesize 一页条数大小
	 * @param callback SayHi回复邮件回调
	 * @return
	 */
	protected static native long GetSayHiResponseList(int orderType, String womanId, int pageno, int pagesize, OnGetSayHiResponseListCallback callback);
	
	/**
	 * 获取指定SayHi 的详情信息
	 * @param id sayHi主键ID
	 * @param callback SayHi请求详情回调
	 * @return
	 */
	public static native long GetSayHiDetail(String id, OnGetSayHiDetailCallback callback);
  
	/**
	 * 标记指定sayHi为付费sayHi
	 * @param id 付费的sayhi ID
	 * @param seekType	邮件类型
	 * @param callback 购买回调
	 * @return
	 */
	public static native long ReadFeeSayHi(String id, String seekType, OnReadFeeSayHiCallback callback);
	  	
	/**
	 * SayHi列表排序
	 *
	 */
	public enum SayHiOrderType {
		/**
		 * GetSayHiList sends the ordinal, so UnRead is 0 and Latest is 1. Keep this order when
		 * adding constants.
		 */
		UnRead,	//未读
		Latest; //最新
	}

	/**
	 * SayHi回复列表排序方式
	 *
	 */
	public enum SayHiResponseOrderType {
		/**
		 * GetSayHiResponseList sends the ordinal: UnRead 0, Latest 1, Replied 2. Append new
		 * constants at the end.
		 */
		UnRead,	    //未读
		Latest,     //最新
		Replied;    //已回复
	}
	/**
	 * SayHi是否可发状态
	 *
	 */
	public enum SayHiSendCanType {
		CanSend,	//可发
		NoSend;     //不可发
	}
	
	public enum SayHiSendFailType {
		Unknow,	//未知
		ReadlySend,     //是否已经发送
		DayLimit,        //超过一天的sayHi个数
		NoMemberUnReplyTotalLimit,		 //超过非会员待回复sayHi总数限制
		UnReplyTotalLimit,		 //超过待回复sayHi总数限制
		ReplyTotalLimit;   //超过已回复sayHi总数限制
	}


	/**
	 * SayHi回复状态
	 * 未回复，已回复
	 *
	 */
	public enum SayHiEmfReplyType {
		Unreply,	//未回复
		Reply;         //已回复
	}
}
