package com.quatelin.request;

import com.quatelin.request.item.QNOrderExpiredItem;

/**
 * JNI层支付相关接口
 *
 */
public class RequestJniPaid {

    /**
     * 点击用户购买列表“预检测”
     * @param productId 预检测的商品ID
     * @param callback  点击用户购买列表“预检测”商品回调
     * @return
     */
    public static native long OrderPreCheck(String productId, OnOrderPreCheckCallback callback );

    /**
     * 拉取可用商品列表
     * @param payParam  请求参数
     * @param callback  拉取可用商品回调
     * @return
     */
    public static native long GetAppPay(String payParam, OnGetAppPayCallback callback );

    /**
     * 用户应用内支付成功去服务器验证
     * @param orderId   订单ID
     * @param receipt   用于服务器验证的购买凭证
     * @param productId 商品ID
     * @param price     商品金额
     * @param currency  货币字号
     * @param PayType   支付状态
     * @param callback  应用内支付去服务器验证处理回调
     * @return
     */
    public static long CheckAndroidPayment(PaidCallType PayType, String orderId, String receipt, String productId, String price, String currency, OnRequestCallback callback){
        // Only the ordinal reaches native code, so the position of each PaidCallType constant is
        // the value sent. A null PayType throws NullPointerException here, before any request
        // starts.
        return CheckAndroidPayment(PayType.ordinal(), orderId, receipt, productId, price, currency, callback);
    }
    /**
     * Takes the raw PaidCallType ordinal. Callers outside the package must go through the enum
     * overload, which keeps the value inside the enum's range.
     */
    protected static native long CheckAndroidPayment(int PayType, String orderId, String receipt, String productId, String price, String currency, OnRequestCallback callback);

    /**
     * 上报支付失败的交易接口
     * @param orderId            订单ID
     * @param receipt            商家用户的购买凭证
     * @param productId          商品ID
     * @param price              商品金额
     * @param currency           商品货币币种
     * @param paymentErrorName   支付错误名称标识
     * @param paymentErrorNumber error信息
     * @param callback
     * @return
     */
    public static native long UploadFailPayInfo(String orderId, String receipt, String productId, String price, String currency, String paymentErrorName, String paymentErrorNumber, OnRequestCallback callback );

    /**
     * 上报过期订单
     * @param OrderID
     * @param UserID
     * @param PayTime
     * @param ReUseTime
     * @param pay_orderids
     * @param orderItem
     * @param callback
     * @return
     */
    public static native long OrderExpiredReport(String OrderID, String UserID, String PayTime, String ReUseTime, String pay_orderids, QNOrderExpiredItem[] orderItem, OnRequestCallback callback);
    /**
     * 获取当前用户高级会员信息
     * @param callback 点击用户高级会员信息回调
     * @return
     */
    public static native long GetAppPremiumMemberShip(OnGetAppPremiumMemberShipCallback callback);

    /**
     * 支付状态
     */
    public enum PaidCallType {
        /**
         * The declaration order is the wire value: Unknow is 0, Normal 1, Unusual 2. Reordering or
         * inserting constants changes what CheckAndroidPayment sends.
         */
        Unknow,
        Normal,		//正常交易
        Unusual;	//非正常交易
    }
}
