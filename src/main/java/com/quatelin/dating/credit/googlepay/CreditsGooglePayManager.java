/*
 * Drives a credit purchase through GooglePayManager, from querying product details to reporting
 * the final result to an OnCreditsPayEventListener. startBuyProduct marks the product as pending
 * and asks the server for an order number. GetAppPayCallback then posts a PostPayRunnable to the
 * UI thread, which calls startPay. Google's answer comes back in onGooglePayResultCallback, which
 * either has the server check the purchase or uploads the failure. Every path ends in
 * notifyPayResult, which clears the pending map and calls the listener. The last connection result
 * kept in billingResult lets queryProductDetails fail fast, and unInit disconnects and drops the
 * listener.
 */
package com.quatelin.dating.credit.googlepay;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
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
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniPaid;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.QNOrderExpiredItem;

import java.util.HashMap;
import java.util.List;

/**
 *  描述：充值接口封装管理类 - Google支付相关
 */
public class CreditsGooglePayManager implements GooglePayManager.OnGooglePayManagerListener {
    /**
     * Package-private so GetAppPayCallback can log under the same tag.
     */
    final String TAG = CreditsGooglePayManager.class.getName();

    /**
     * Package-private; GetAppPayCallback uses it to get onto the UI thread.
     */
    Activity activity;
    GooglePayManager payManager;
    /**
     * Local store of order records. PostPayRunnable calls it directly, and removeLocalOrder
     * deletes records from it once the server has answered.
     */
    GooglePaySPUtil spUtil;
    private OnCreditsPayEventListener listener;

    //缓存之前未完成的订单
    private HashMap<String, String> pendingProducts;

    /**
     * Last result from onConnectCallback, or null until the first connection attempt reports back.
     */
    private BillingResult billingResult;

    /**
     * The login id is read once here, so the pay manager keeps the id of whoever was logged in at
     * construction, or "" if nobody was.
     */
    public CreditsGooglePayManager(Activity activity){
        this.activity = activity;
        spUtil = new GooglePaySPUtil(activity);
        payManager = new GooglePayManager(activity, getLoginManId());
        payManager.setOnGooglePayManagerListener(this);
        pendingProducts = new HashMap<>();
    }

    //初始化连接
    public void init(){
        Log.i(TAG, " CreditsGooglePayManager init ");
        payManager.clientConnection();
    }

    //生命周期清除连接
    public void unInit() {
        Log.i(TAG, " CreditsGooglePayManager unInit");
        if(payManager != null) {
            payManager.clientDisconnection();
        }
        listener = null;
    }

    //设置监听
    public void setOnCreditsPayEventListener(OnCreditsPayEventListener listener) {
        this.listener = listener;
    }

    //查询商品详情
    public  void queryProductDetails(List<String> productIds, SkuDetailsResponseListener eventListener) {
        // This is the state before any reconnect. False means a new connection was just started
        // and is not ready yet.
        boolean connect = ensureClientConnected();
        Log.i(TAG, " getProductsDetailsInGoogleStore producIdList:  " + productIds.size() + " service connect: " + connect);

        //未连接且上次连接结果为服务不可用时，直接回调该结果
        if (!connect && billingResult != null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                    billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                if (eventListener != null) {
                    // Copies only the code and message into a new result, and passes a null
                    // product list to the caller.
                    BillingResult br = BillingResult.newBuilder().setResponseCode(billingResult.getResponseCode()).setDebugMessage(billingResult.getDebugMessage()).build();
                    eventListener.onSkuDetailsResponse(br, null);
                }
                return;
            }
        }

        // In every other case, including a disconnect with no stored result or with a different
        // error code, the query goes to the pay manager.
        payManager.queryProductDetailsAsyn(productIds, eventListener);
    }

    //点击购买商品
    public void startBuyProduct(SkuDetails skuDetails){
        if(skuDetails == null){
            return;
        }

        // The key is the value of skuDetails.getSku(). A repeat tap on the same product returns with no
        // callback and stays blocked until notifyPayResult clears the map.
        String orderNo = pendingProducts.get(skuDetails.getSku());
        if (!TextUtils.isEmpty(orderNo)) {
            return;
        } else {
            pendingProducts.put(skuDetails.getSku(), skuDetails.getSku());
        }

        // The connection state is only logged here. The server order request below goes ahead
        // either way.
        boolean connected = ensureClientConnected();
        Log.i(TAG, " startBuyProduct productId:  " + skuDetails.getSku() + " service connect: " + connected);

        startGetAppPay(skuDetails);
    }

    //-----------------------------------------------------------------------

    final void startPay(String orderNo, SkuDetails skuDetails, int orderTime){
        payManager.startProductPayInternal(activity, orderNo, orderTime, skuDetails);
    }

    //检测连接是否建立，未建立则发起连接
    private boolean ensureClientConnected(){
        // Returns the state seen before the call. A reconnect is started only when the client is
        // not connected.
        boolean doConnect = payManager.isClientConnected();
        if(!doConnect){
            payManager.clientConnection();
        }

        return doConnect;
    }

    //获取登录者ID
    private String getLoginManId() {
        // Falls back to "" when there is no login param or no login item.
        String manId = "";
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam != null) {
            LoginItem item = loginParam.item;
            if (item != null) {
                manId = item.manid;
            }
        }

        return manId;
    }

    //服务器校验Google支付结果
    private void checkAndroidPayment(RequestJniPaid.PaidCallType callType, String manId, final String orderNo,
                                     String productId, String googleToken, String googlePurchaseJson) {
        // The server's answer decides what happens to the local order and is always passed on to
        // notifyPayResult.
        RequestOperator.getInstance().CheckAndroidPayment(callType, manId, orderNo, productId, googleToken,
                googlePurchaseJson, new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        Log.i(TAG, "loadCheckAndroidPaymentError---->isSuccess: " + isSuccess + "---errno: " + errno + "---errmsg: " + errmsg);
                        //非超时 - 移除本地订单
                        if (!errno.equals("LOCAL_ERROR_CODE_TIMEOUT")) {
                            removeLocalOrder(orderNo);
                        }
                        // Only Unusual calls, made for purchases whose stored record had isCache
                        // set, are reported as cached.
                        boolean isCache = (callType == RequestJniPaid.PaidCallType.Unusual);
                        notifyPayResult(isSuccess, errno, errmsg, isCache);
                    }
                });
    }

    //通知充值结果
    final void notifyPayResult(boolean isSuccess, String errno, String errMsg, boolean isCache){
        Log.i(TAG, "onPayResultCallback isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errMsg);

        // Clears every pending product, not only the one this result belongs to, so after any
        // result any product can be bought again.
        if(!pendingProducts.isEmpty()){
            pendingProducts.clear();
        }

        if (listener != null) {
            listener.onPayResultCallback(isSuccess, errno, errMsg, isCache);
        }
    }

    //移除本地支付订单
    private void removeLocalOrder(String orderNo) {
        if (spUtil != null) {
            spUtil.removeOrderInfo(orderNo);
        }
    }

    //Google支付:上传错误支付订单
    private void uploadFailPayInfo(String productId, final String orderNo, String errNo, String errMsg,
                                            String googleToken, String googlePurchaseJson) {
        // The reply is only logged; the listener hears about the failure from
        // onGooglePayResultCallback instead.
        RequestOperator.getInstance().UploadFailPayInfo(getLoginManId(), productId, orderNo, errNo, errMsg,
                googleToken, googlePurchaseJson,
                new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        Log.i(TAG, "loadPayErrorUpload isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errmsg);
                    }
                });
    }

    //向服务器请求内购订单号
    private void startGetAppPay(SkuDetails skuDetails) {
        // The callback keeps both this manager and the chosen SkuDetails, so the purchase can
        // start once the order number arrives.
        RequestOperator.getInstance().GetAppPay(skuDetails.getSku(), new GetAppPayCallback(this, skuDetails));
    }

    //客户端过期订单统计
    final void reportExpiredOrders(final List<GooglePaySPBean> orderList) {
        // Nothing is reported unless ListUtils.isList accepts the list. The report is sent only
        // after the device id has been fetched.
        if (ListUtils.isList(orderList)) {
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    // Builds one expired item per stored order from its order number and time,
                    // then sends them with the device maker, model and API level.
                    QNOrderExpiredItem[] expiredItems = new QNOrderExpiredItem[orderList.size()];
                    for (int i = 0; i < orderList.size(); i++) {
                        expiredItems[i] = new QNOrderExpiredItem(orderList.get(i).orderNo,
                                                                orderList.get(i).orderTime);
                    }

                    RequestOperator.getInstance().OrderExpiredReport(getLoginManId(), deviceId, Build.MANUFACTURER, Build.MODEL,
                            Build.VERSION.SDK_INT + "", expiredItems,
                            new OnRequestCallback() {
                                @Override
                                public void OnRequest(boolean isSuccess, String errNo, String errMsg) {
                                    Log.i(TAG, "OrderExpiredReport isSuccess: " + isSuccess +
                                            " errNo: " + errNo + " errmsg: " + errMsg);
                                }
                            });
                }
            });
        }
    }

    // --------------------------实现支付回调方法 --------------------------

    @Override
    public void onConnectCallback(BillingResult result) {
        // Stored for queryProductDetails, which uses it to answer at once when billing or the
        // service was unavailable.
        this.billingResult = result;
    }

    @Override
    public void onDisconnectCallback() {

    }

    @Override
    public void onGooglePayResultCallback(BillingResult result, String orderNo, String productId, GooglePaySPBean googlePayBean) {
        // OK goes to server verification; any other code is treated as a failed payment.
        int databack = result.getResponseCode();
        if (databack == BillingClient.BillingResponseCode.OK) {
            //Google支付成功
            if (googlePayBean != null) {
                RequestJniPaid.PaidCallType callType  = RequestJniPaid.PaidCallType.Normal;

                if (googlePayBean != null && googlePayBean.isCache) {
                    callType  = RequestJniPaid.PaidCallType.Unusual;
                }

                checkAndroidPayment(callType, googlePayBean.manId, googlePayBean.orderNo,
                        googlePayBean.goodsId, googlePayBean.googleToken,
                        googlePayBean.googlePurchaseJson);
            } else {
                // An OK result with no stored purchase record is reported as a failure with empty
                // codes.
                notifyPayResult(false, "", "", false);
            }
        } else {
            //Google支付失败
            Log.i("Hardy", "----loadPayErrorUpload----");

            // The token and purchase JSON stay empty when there is no purchase record.
            String googleToken = "";
            String googlePurchaseJson = "";

            if (googlePayBean != null) {
                googleToken = googlePayBean.googleToken;
                googlePurchaseJson = googlePayBean.googlePurchaseJson;
            }

            uploadFailPayInfo(productId, orderNo,
                    String.valueOf(databack), result.getDebugMessage(),
                    googleToken, googlePurchaseJson);

            // The error number is the billing response code as text; a code of 7, for example, is
            // reported as "7".
            notifyPayResult(false, String.valueOf(databack),
                    result.getDebugMessage(), false);
        }
    }

}
