package com.quatelin.request;

import com.quatelin.request.item.AddCartGiftItem;

/**
 * Holds no state. Every request is a static native method that takes a callback and returns a
 * long, so the Java side does no checks on sessionId, ids or quantities before handing them over.
 */
public class RequestJniGift {

	/***********************  Gift Flower  *************************/

	/**
	 * enum Price 价格类型
	 * @see            Weekday 平日价格
	 * @see            Holiday 节假日价格
	 * @see            Discount 活动折扣价格
	 * @see            Integral 积分价格
	 */
	public enum PriceShowType {
		/**
		 * Constants follow declaration order, so ordinal() gives WEEKDAY 0, HOLIDAY 1, DISCOUNT 2
		 * and INTEGRAL 3. Inserting or reordering entries shifts every value after the change.
		 */
		WEEKDAY,
		HOLIDAY,
		DISCOUNT,
		INTEGRAL
	}

	/**
	 * enum GiftOrderUnpay 未付款订单审核方式枚举
	 * @see            UNKOWN 未知
	 * @see            NORMAL 货到付款
	 * @see            DELAY 过期款
	 */
	public enum GiftOrderPayType {
		/**
		 * The same ordinal rule applies here: UNKOWN 0, NORMAL 1, DELAY 2. Renaming a constant
		 * also changes its name() and breaks valueOf() calls that pass the old text.
		 */
		UNKOWN,
		NORMAL,
		DELAY
	}

	/**
	 * GetFlowerGiftList 查询鲜花礼品列表
	 * @param     sessionId 账号登录唯一标识
	 * function_name               OnGetFlowerGiftListCallback 查询鲜花礼品列表回调函数 
	 */	
	public native static long GetFlowerGiftList(String sessionId, OnGetFlowerGiftListCallback function_name);

	/**
	 * GetFlowerGiftDetail 查询鲜花礼品详情
	 * @param     sessionId 账号登录唯一标识
	 * function_name               OnGetFlowerGiftDetailCallback 查询鲜花礼品详情回调函数 
	 */	
	public native static long GetFlowerGiftDetail(String sessionId, OnGetFlowerGiftDetailCallback callback);

	/**
	 * AddCartGift 添加礼品进购物车
	 * @param     sessionId 账号登录唯一标识
	 * @param     giftId - 礼品id
	 * @param     number - 礼品购买数量
	 * function_name               OnAddCartGiftCallback 添加礼品进购物车请求回调函数 
	 */	
	public native static long AddCartGift(String sessionId, String giftId, int number, OnAddCartGiftCallback callback);

	/**
	 * GetCartGiftTypeNum 查询购物车礼品种数
	 * @param     sessionId 账号登录唯一标识
	 * function_name               OnGetCartGiftTypeNumCallback 查询购物车礼品种数请求回调函数 
	 */	
	public native static long GetCartGiftTypeNum(String sessionId, OnGetCartGiftTypeNumCallback callback);

	/**
	 * RemoveCartGift 删除购物车礼品
	 * @param     sessionId 账号登录唯一标识
	 * @param     cartId - 购物车id
	 * function_name               OnRequestCallback 删除购物车礼品请求回调函数 
	 */	
	public native static long RemoveCartGift(String sessionId, String cartId, OnRequestCallback callback);

	/**
	 * ChangeCartGiftNumber 更改购物车某礼品数量
	 * @param     sessionId 账号登录唯一标识
	 * @param     cartId - 购物车id
	 * @param     number - 礼品购买数量
	 * function_name               OnRequestCallback 更改购物车某礼品数量请求回调函数 
	 */	
	public native static long ChangeCartGiftNumber(String sessionId, String cartId, int number, OnRequestCallback callback);

	/**
	 * GetMyCartList 获取我的购物车列表
	 * function_name               OnGetMyCartListCallback 获取我的购物车列表请求回调函数 
	 */	
	public native static long GetMyCartList(OnGetMyCartListCallback callback);

	/**
	 * CheckOutCartGift 购物车礼品结算(发起礼品付款)
	 * @param     sessionId 账号登录唯一标识
	 * function_name               OnCheckOutCartGiftCallback 购物车礼品结算(发起礼品付款)请求回调函数 
	 */	
	public native static long CheckOutCartGift(String sessionId, OnCheckOutCartGiftCallback callback);

	/**
	 * GetMyDeliveryList 获取收货列表
	 * function_name               OnGetMyDeliveryListCallback 获取收货列表请求回调函数 
	 */	
	public native static long GetMyDeliveryList(OnGetMyDeliveryListCallback callback);

	/**
	 * CreateGiftOrder 创建礼品订单
	 * @param     sessionId 账号登录唯一标识
	 * @param     cartIds - 购物车id，用逗号隔开
	 * @param     deliveryId - 收货地址Id
	 * function_name               OnCreateGiftOrderCallback 创建礼品订单请求回调函数 
	 */	
	public native static long CreateGiftOrder(String sessionId, String cartIds, String deliveryId, OnCreateGiftOrderCallback callback);

	/**
	 * CheckOrderTips 购物车礼品订单获取付款提示
	 * @param     sessionId 账号登录唯一标识
	 * function_name               OnCheckOrderTipsCallback 购物车礼品订单获取付款提示请求回调函数 
	 */	
	public native static long CheckOrderTips(String sessionId, OnCheckOrderTipsCallback callback);

	/**
	 * CheckIsSuccessOrder 检查订单是否成功
	 * @param     sessionId 账号登录唯一标识
	 * @param     orderId - 订单id
	 * function_name               OnCheckIsSuccessOrderCallback 检查订单是否成功请求回调函数 
	 */	
	public native static long CheckIsSuccessOrder(String sessionId, String orderId, OnCheckIsSuccessOrderCallback callback);
	
	/**
	 * AddBatchCartGift 批量添加礼品进购物车。
	 * @param     sessionId 账号登录唯一标识
	 * @param     cartGiftInfos 要添加的礼品列表
	 * function_name  OnAddBatchCartGiftCallback 批量添加礼品进购物车请求回调函数 
	 */
    public native static long AddBatchCartGift(String sessionId, AddCartGiftItem[] cartGiftInfos, OnAddBatchCartGiftCallback callback);

}
