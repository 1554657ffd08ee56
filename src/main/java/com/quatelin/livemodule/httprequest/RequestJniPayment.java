package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;

/***
 * 充值接口类
 * 
 *
 */
public class RequestJniPayment{

	/**
	 * 获取WEB支付地址
	 * @param premiumid
	 * @param listener
	 */
	public static native long GetAppPay(String premiumid, OnGetAppPayCallback listener);
	
	/**
	 * 获取高级会员权益
	 * @param listener
	 * @return
	 */
	public static native long GetPremiumMemberShip(OnGetPremiumMemberShipCallback listener);
	
	/***
	 * 获取可购买的邮戳价格列表
	 * @param listener
	 * @return
	 */
	public static native long GetPostStampsPriceList(OnGetPostStampsPriceListCallback listener);
	
	/**
	 * GOOGLE支付校验方法
	 * @param paidCallType			充值类型：主播微信 or 普通消费 
	 * @param orderid				订单ID
	 * @param receipt				交易凭证
	 * @param deviceID				UUID
	 * @param strNumberOfCredit		选择充值项积分套餐
	 * @param strOrderFromPlatform	安卓内购支付渠道
	 * @param requestCallback		请求回调
	 * @return
	 */
	protected static native long CheckAndroidPayment(int  paidCallType, String orderid,String receipt,String deviceID,String strNumberOfCredit,String strOrderFromPlatform, OnPaymentRequestCallback requestCallback);
	public static long CheckAndroidPayment(LSPaidCallType  paidCallType, String orderid,String receipt,String deviceID,String strNumberOfCredit,String strOrderFromPlatform, OnPaymentRequestCallback requestCallback){
		// paidCallType crosses as its ordinal, so LSPaidCallType's declaration order decides the
		// int sent. A null paidCallType throws NullPointerException.
		return CheckAndroidPayment(paidCallType.ordinal(), orderid, receipt, deviceID, strNumberOfCredit, strOrderFromPlatform, requestCallback);
	}
	
	/**
	 * 用户选择主播后涉及主播/高级会员跳转的接口调用
	 * @param lsOpenOrderType 	GoOffline:0;//面授 FreeVideo :1;//免费视频 Letter_emf:2;//邮件 Popular_Loi:3;//热门LOI Loves_Loi:4;//Lover招待的LOI  Premium_Member:5;//高级会员 Flower:6;//鲜花 Austrlis:7;//牛皮
	 * @param anchorId 跳转所到达的主播ID
	 * @param letterId	非大头贴邮件或发邮件时不需传值，填0即可
	 * @param loiId		非LOI相关动作不传，填0即可
	 * @param listener
	 * @return
	 */
	private static native long MobilePayGoto(int lsOpenOrderType, String anchorId, String letterId, String loiId, OnMobilePayGotoCallback listener);
	public static long MobilePayGoto(LSOrderType lsOpenOrderType, String anchorId, String letterId, String loiId, OnMobilePayGotoCallback listener){
		// The numbering in the javadoc above (GoOffline 0 through Austrlis 7) is what gets sent
		// only while LSOrderType declares its constants in that order. letterId and loiId are
		// passed through as strings unchanged.
		return MobilePayGoto(lsOpenOrderType.ordinal(), anchorId, letterId, loiId, listener);
	}
	
	/**
	 * 查询Order请求状态
	 * @param orderId
	 * @param listener
	 * @return
	 */
	public static native long OrderPreCheck(String orderId, OnOrderPreCheckCallback listener);
	
	/**
	 * app支付时触发异常问题，调用接口
	 * @param orderId	订单号
	 * @param param		客户端请求内容
	 * @param status	客户端内部返回码
	 * @param msg		客户端内部返回码信息
	 * @param listener	SDK返回码（通知服务器端）	
	 * @param timeCost	客户端支付耗时（仅客户端记载）
	 * @param callback
	 * @return 
	 */
	public static native long OrderExpiredReport(String orderId, String param, String status, String msg, String listener, OrderExpiredItem[] timeCost, OnOrderExpiredReportCallback callback);
	
	/***
	 * 上报购买失败订单信息，若购买成功则不用上报
	 * @param strOrderID
	 * @param strOrderReceipt
	 * @param strOrderFromPlatform
	 * @param strDevToken
	 * @param strPaidInfoFromPlatform
	 * @param onPaymentRequestCallback
	 * @return
	 */
	public static native long UploadFailPayInfo(
			String strOrderID,
			String strOrderReceipt,
			String strOrderFromPlatform,
			String strDevToken,
			String strPaidInfoFromPlatform,
			OnPaymentRequestCallback onPaymentRequestCallback);
}
