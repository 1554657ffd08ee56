/*
 * Runs the credits purchase flow on Google Play. A purchase first asks the server for an order,
 * then AppPayCallback and OrderResultRunnable launch the Google purchase on the UI thread.
 * GooglePayManager reports the outcome through onGooglePayResultCallback: successful purchases are
 * verified with the server, with cached orders marked Unusual, and failed ones are uploaded. Both
 * paths end in notifyPayResult, which empties the pending SKU map and informs the listener. init
 * connects the billing client, the last connect result decides whether product queries
 * short-circuit, and release disconnects the client and drops the listener.
 */
package com.quatelin.livemodule.liveshow.pay.googlepay;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.googlepay.GooglePayManager;
import com.quatelin.baselibs.googlepay.GooglePaySPBean;
import com.quatelin.baselibs.googlepay.GooglePaySPUtil;
import com.quatelin.baselibs.googlepay.OnCreditsPayEventListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnOrderExpiredReportCallback;
import com.quatelin.livemodule.httprequest.OnPaymentRequestCallback;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

import java.util.HashMap;
import java.util.List;

/**
 * Credits购买 Google支付 处理类（接口调用+谷歌支付管理分离开）
 */
public class CreditsGooglePayHandler implements GooglePayManager.OnGooglePayManagerListener {
    /**
     * Package-private so AppPayCallback can log under the same tag; activity and spUtil below are
     * likewise read by AppPayCallback and OrderResultRunnable.
     */
    final String tag = CreditsGooglePayHandler.class.getName();
    Activity activity;
    private OnCreditsPayEventListener payEventListener;
    GooglePaySPUtil spUtil;//本地缓存订单管理缓存类
    private GooglePayManager googlePayManager;//Google支付基础管理类

    /**
     * Keyed and valued by SKU; a SKU present here blocks repeat purchases of it until
     * notifyPayResult empties the whole map.
     */
    private HashMap<String,String> pendingProductIds;//待支付的商品id

    public CreditsGooglePayHandler(Activity activity){
        this.activity = activity;
        spUtil = new GooglePaySPUtil(activity);
        // The manager is bound to the user id read at construction, which is empty when nobody is
        // logged in.
        googlePayManager = new GooglePayManager(activity, getCurrentUserId());
        googlePayManager.setOnGooglePayManagerListener(this);
        pendingProductIds = new HashMap<>();
    }

    /**
     * 检查 google 服务连接状态，未连接时发起连接。
     * @return 当前连接状态， true 已连接， false 未连接
     */
    private boolean ensureClientConnected(){
        boolean mServiceConnectIsComplete = googlePayManager.isClientConnected();
        if(!mServiceConnectIsComplete){
            googlePayManager.clientConnection();
        }
        // The returned value is the state before the reconnect request, so a caller sees false
        // even if clientConnection then succeeds.
        return mServiceConnectIsComplete;
    }


    /**
     * 删除本地缓存的 order 信息。
     * @param orderNo 订单号
     */
    private void removeLocalOrder(String orderNo) {
        if (spUtil != null) {
           spUtil.removeOrderInfo(orderNo);
        }
    }


    /**
     * 获取当前登陆用户信息
     * @return  用户ID
     */
    private String getCurrentUserId(){
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        // Returns an empty string instead of null when there is no login item.
        return loginItem != null ? loginItem.userId : "";
    }


    /**
     * 校验谷歌支付是否到账
     *
     * @param callType           Normal普通请求，Unusual缓存订单校验
     */
    private void checkAndroidPayment(LSPaidCallType callType, String checkManId, String orderNo, String productId, String token, String orderDetail) {
        LiveRequestOperator.getInstance().CheckAndroidPayment(
                callType, checkManId, orderNo, productId,
                token, orderDetail, new OnPaymentRequestCallback() {
                    @Override
                    public void onPaymentRequest(boolean isSuccess, String errno, String errmsg) {
                        Log.i(tag, "loadCheckAndroidPaymentError---->isSuccess: " + isSuccess + "---errno: " + errno + "---errmsg: " + errmsg);
                        // Example: errno "LOCAL_ERROR_CODE_TIMEOUT" is contained in this marker,
                        // so the order stays cached; any other result, success included, removes
                        // the cached order before the listener is told.
                        if("COMMON_LOCAL_ERROR_CODE_TIMEOUT".contains(errno)){
                            //本地超时延迟类错误，不移除本地订单
                        }else{
                            removeLocalOrder(orderNo);
                        }
                        // The Unusual call type maps to isUnusual true, so the listener can tell a
                        // re-checked cached order from a new purchase.
                        notifyPayResult(isSuccess, errno, errmsg, callType == LSPaidCallType.Unusual);
                    }
                }
        );
    }


    /**
     * 请求服务端起始 credits 支付请求
     */
    private void requestAppPay(SkuDetails skuDetails) {
        // Only the SKU string goes to the server; the full SkuDetails travel inside AppPayCallback
        // so the purchase can be launched once an order number returns.
        LiveDomainRequestOperator.getInstance().GetAppPay(
                skuDetails.getSku(),
                new AppPayCallback(this, skuDetails));
    }


    /**
     * 向服务端上报支付失败信息。
     * @param orderNo  订单号
     * @param purchaseToken purchaseToken
     * @param errcode 错误码
     * @param errtips 错误详情描述
     */
    private void uploadFailPayInfo(String orderNo, String purchaseToken, String errcode, String errtips) {
        LiveRequestOperator.getInstance().UploadFailPayInfo(getCurrentUserId(), orderNo, purchaseToken,
                errcode, errtips, new OnPaymentRequestCallback() {

                    @Override
                    public void onPaymentRequest(boolean isSuccess, String errno, String errmsg) {
                        // The upload outcome is only logged and never changes the result the
                        // listener receives.
                        Log.i(tag, "loadPayErrorUpload isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errmsg);
                    }

                });
    }

    /**
     * 支付结果回调。
     * @param isSuccess 是否支付成功
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param isUnusual true表示缓存订单（Unusual）的校验结果
     */
    final void notifyPayResult(boolean isSuccess, String errno, String errmsg, boolean isUnusual) {
        Log.i(tag,"onPayResultCallback isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errmsg);
        // Clears every pending SKU, not just the one this result concerns, so after any result any
        // SKU can be bought again.
        if(!pendingProductIds.isEmpty()){
            pendingProductIds.clear();
        }
        if(payEventListener != null){
            payEventListener.onPayResultCallback(isSuccess,errno,errmsg,isUnusual);
        }

    }


    /**
     * 服务端下单成功后，拉起google支付。
     * @param productOrderNo  订单号
     * @param skuDetails 商品详情
     * @param orderTime 下单时间
     */
    final void startProductPay(String productOrderNo, SkuDetails skuDetails, int orderTime) {
        googlePayManager.startProductPayInternal(activity, productOrderNo, orderTime, skuDetails);
    }

    /**
     * 过期订单的上报
     * @param expiredSpBean 过期订单列表
     */
    final void reportExpiredOrders(List<GooglePaySPBean> expiredSpBean) {
        if (ListUtils.isList(expiredSpBean)) {
            // The device id arrives through a callback, and the report is built and sent only
            // inside it.
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    OrderExpiredItem[] orderExpiredItems = new OrderExpiredItem[expiredSpBean.size()];
                    for (int i = 0; i < expiredSpBean.size(); i++) {
                        // Each expired bean becomes one report entry holding its order number and
                        // order time, kept in list order.
                        orderExpiredItems[i] = new OrderExpiredItem(expiredSpBean.get(i).orderNo, expiredSpBean.get(i).orderTime);
                    }
                    // Device manufacturer, model and SDK level are sent with the user id; the
                    // response is only logged.
                    LiveRequestOperator.getInstance().OrderExpiredReport(
                            getCurrentUserId(),
                            deviceId,
                            Build.MANUFACTURER,
                            Build.MODEL,
                            String.valueOf(Build.VERSION.SDK_INT),
                            orderExpiredItems,
                            new OnOrderExpiredReportCallback() {
                                @Override
                                public void onOrderExpiredReport(boolean isSuccess, String errno, String errmsg) {
                                    Log.i(tag, "OrderExpiredReport isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errmsg);
                                }
                            });
                }
            });
        }
    }

    /**
     * 查询指定商品信息
     * @param outerProductIdList 商品id列表
     * @param listener 查询结果回调
     */
    public void queryProductDetails(List<String> outerProductIdList, final SkuDetailsResponseListener listener) {
        // Reads the connection state, and starts a reconnect if needed, before deciding whether
        // Google Play can be queried.
        boolean isServiceConnected = ensureClientConnected();
        Log.i(tag, " getProductsDetailsInGoogleStore producIdList:  "+outerProductIdList.size()+" service connect: "+isServiceConnected);
        // 2: SERVICE_UNAVAILABLE, 3: BILLING_UNAVAILABLE
        if(!isServiceConnected && connectResult != null
                && (connectResult.getResponseCode() == 2
                || connectResult.getResponseCode() == 3)){
            //是否不支持google支付
            if(listener != null){
                // Example: if the last connect result was 3 and the client is disconnected, the
                // listener gets code 3 and its debug message with a null product list, and no
                // query is made.
                listener.onSkuDetailsResponse(BillingResult.newBuilder()
                                .setResponseCode(connectResult.getResponseCode())
                                .setDebugMessage(connectResult.getDebugMessage()).build(),
                        null);
            }

        }else{
            // Reached when the client is connected, when no connect result has arrived yet, or
            // when the last connect result had some other code.
            googlePayManager.queryProductDetailsAsyn(outerProductIdList, listener);
        }
    }


    /**
     * 初始化购买服务类
     */
    public void init() {
        Log.i(tag, " CreditsGooglePayManager init ");
        // The outcome of this connection arrives in onConnectCallback and is kept for
        // queryProductDetails.
        googlePayManager.clientConnection();
    }


    /**
     * Last result from onConnectCallback; null until the first connect attempt reports.
     */
    private BillingResult connectResult;
    @Override
    public void onConnectCallback(BillingResult result) {
        connectResult = result;
    }

    @Override
    public void onDisconnectCallback() {

    }

    @Override
    public void onGooglePayResultCallback(BillingResult billingResult, String orderNo,String purchaseToken, GooglePaySPBean googlePaySPBean) {
        // 0: OK
        if (billingResult.getResponseCode() == 0) {
            if (googlePaySPBean != null) {
                // The stored man id, goods id, order number, token and purchase JSON from the bean
                // are sent as they are for server verification.
                checkAndroidPayment(googlePaySPBean.isCache ? LSPaidCallType.Unusual : LSPaidCallType.Normal,
                        googlePaySPBean.manId, googlePaySPBean.orderNo, googlePaySPBean.goodsId, googlePaySPBean.googleToken, googlePaySPBean.googlePurchaseJson);
            } else {
                // An OK response without a bean cannot be verified, so it is reported as a failure
                // with an empty error code and message.
                notifyPayResult(false, "", "", false);
            }
        } else {
            // Example: response code 7 is uploaded, then reported to the listener as errno "7"
            // with the billing debug message.
            uploadFailPayInfo(orderNo, purchaseToken, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
            notifyPayResult(false, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(),false);
        }
    }

    public void setPayEventListener(OnCreditsPayEventListener payEventListener) {
        this.payEventListener = payEventListener;
    }

    public void startBuyProduct(SkuDetails skuDetails) {
        if (skuDetails == null) {
            return;
        }
        // A non-empty value means this SKU already has a purchase in progress, so the call does
        // nothing.
        String productId = pendingProductIds.get(skuDetails.getSku());
        if(TextUtils.isEmpty(productId)){//判断是否有正在处理的
            pendingProductIds.put(skuDetails.getSku(), skuDetails.getSku());
            boolean isServiceConnected = ensureClientConnected();
            Log.i(tag, " startBuyProduct productId:  "+skuDetails.getSku()+" service connect: "+isServiceConnected);
            // The server order is requested even when the client was not yet connected; only the
            // reconnect is started above.
            requestAppPay(skuDetails);
        }
    }

    public void release() {
        Log.i(tag, " CreditsGooglePayManager unInit");
        if(googlePayManager != null){
            // The pending SKU map is left as it is, and any result arriving after this skips the
            // listener because it is null.
            googlePayManager.clientDisconnection();
        }
        payEventListener = null;
    }

}
