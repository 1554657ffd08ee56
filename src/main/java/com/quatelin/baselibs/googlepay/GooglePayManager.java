/*
 * Runs in-app purchases through the Play Billing client and pairs each store purchase with an
 * order number saved locally by GooglePaySPUtil. startProductPayInternal launches the purchase
 * flow and records the order. The store reports back through onPurchasesUpdated, and
 * handlePurchase consumes the purchase, writes its token onto the saved order and reports to the
 * listener. clientConnection must run first; once setup succeeds it also replays purchases the
 * store still holds, marked as cached. mCurrentProductId links a launched flow to its later
 * failure report.
 */
package com.quatelin.baselibs.googlepay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GooglePayManager implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayManager";

    private BillingClient mBillingClient;
    private OnGooglePayManagerListener mOnGooglePayManagerListener;
    /**
     * Product of the flow in progress; it is set when a flow launches and reset to empty by every
     * result callback.
     */
    private String mCurrentProductId = "";
    /**
     * Stored with each saved order and used to match orders when a flow fails.
     */
    private String mManId = "";
    GooglePaySPUtil mGooglePaySPUtil;

    public interface OnGooglePayManagerListener {
        void onConnectCallback(BillingResult billingResult);

        void onDisconnectCallback();

        void onGooglePayResultCallback(BillingResult billingResult, String orderNo, String productId, GooglePaySPBean googlePaySPBean);
    }

    public GooglePayManager(Context context, String manID) {
        mGooglePaySPUtil = new GooglePaySPUtil(context);
        mManId = manID;
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this).enablePendingPurchases().build();
    }

    private String createDeveloperPayload(String manId, String sku) {
        String payload = "";
        if (!TextUtils.isEmpty(manId)) {
            payload += manId;
        }
        payload += "-";
        if (!TextUtils.isEmpty(sku)) {
            payload += sku;
        }
        Log.i(TAG, "getDeveloperPayload payload: " + payload);
        return payload;
    }

    /**
     * Only the first SKU of a purchase is used; a null purchase or an empty SKU list yields an
     * empty string.
     */
    private String getPurchaseSku(Purchase purchase) {
        String sku = "";
        if (purchase != null) {
            ArrayList<String> sks = purchase.getSkus();
            if (ListUtils.isList(sks)) {
                sku = sks.get(0);
            }
        }
        return sku;
    }

    /**
     * isCache is true for purchases found by queryPhurchase at connection and false for purchases
     * reported live by onPurchasesUpdated.
     */
    private void handlePurchase(Purchase purchase, boolean isCache) {
        final String sku = getPurchaseSku(purchase);
        Log.i(TAG, "handlePurchase purchase state: " + purchase.getPurchaseState()
                + " Purchase sku: " + sku
                + " isAcknowledged: " + purchase.isAcknowledged()
                + " PurchaseTime: " + purchase.getPurchaseTime()
                + " token: " + purchase.getPurchaseToken()
                + " orderId: " + purchase.getOrderId()
                + " originalJson: " + purchase.getOriginalJson());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only a purchased item with a saved, untokened order for the same SKU is consumed.
            // Pending purchases, or purchases with no matching order, are left untouched and
            // nothing is reported.
            final GooglePaySPBean bean = mGooglePaySPUtil.getUnconsumedOrderNo(sku);

            if (bean != null) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                // Consuming lets the same SKU be bought again; the result arrives asynchronously
                // on the listener below.
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                        Log.i(TAG, "onConsumeResponse BillingResult: " + billingResult.getResponseCode()
                                + " Purchase sku: " + sku
                                + " isAcknowledged: " + purchase.isAcknowledged()
                                + " orderId: " + purchase.getOrderId()
                                + " token: " + purchase.getPurchaseToken());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Writing the token marks the order as consumed, so
                            // getUnconsumedOrderNo will not match it again. The returned bean is
                            // null if the order was removed in the meantime.
                            GooglePaySPBean resultBean = mGooglePaySPUtil.updateOrderInfo(bean.orderNo, isCache, purchase.getPurchaseToken(), purchase.getOriginalJson());
                            onGooglePayResultCallback(billingResult, bean.orderNo, sku, resultBean);
                        } else {
                            // 非缓存订单才回调消费失败
                            if (!isCache) {
                                Log.i("Robin", "----onConsumeResponse----Failed");
                                // This new bean carries only the token and the JSON, because the
                                // saved order was not updated.
                                GooglePaySPBean resultBean = new GooglePaySPBean();
                                resultBean.googleToken = purchase.getPurchaseToken();
                                resultBean.googlePurchaseJson = purchase.getOriginalJson();
                                onGooglePayResultCallback(billingResult, bean.orderNo, sku, resultBean);
                            }
                        }
                    }
                });
            }
        }
    }

    private void onGooglePayResultCallback(BillingResult billingResult,
                                           String orderNo,
                                           String productId,
                                           GooglePaySPBean googlePaySPBean) {
        // Cleared before notifying, so a new flow started from the listener keeps its own product
        // id.
        mCurrentProductId = "";

        if (mOnGooglePayManagerListener != null) {
            mOnGooglePayManagerListener.onGooglePayResultCallback(billingResult, orderNo, productId, googlePaySPBean);
        }
    }

    private void queryPhurchase() {
        Log.i(TAG, "queryPhurchase thread id: " + Thread.currentThread().getId());
        // Only INAPP purchases are queried, matching the type used for product details.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesResult) {
                Log.i(TAG, "queryPhurchase purchasesResult thread id: " + Thread.currentThread().getId());
                Log.i(TAG, "queryPhurchase purchasesResult responseCode: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (ListUtils.isList(purchasesResult)) {
                        for (Purchase purchase : purchasesResult) {
                            handlePurchase(purchase, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call starts a new connection attempt; a disconnect is only forwarded to the listener
     * and is not retried here.
     */
    public void clientConnection() {
        Log.i(TAG, "clientConnection start");

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "clientConnection onBillingServiceDisconnected");
                if (mOnGooglePayManagerListener != null) {
                    mOnGooglePayManagerListener.onDisconnectCallback();
                }
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.i(TAG, "clientConnection onBillingSetupFinished billingResult responseCode: " + billingResult.getResponseCode());
                // Pending purchases are replayed only after a successful setup. The query runs
                // asynchronously, so its results can arrive after onConnectCallback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPhurchase();
                }
                if (mOnGooglePayManagerListener != null) {
                    mOnGooglePayManagerListener.onConnectCallback(billingResult);
                }
            }
        });
    }

    public void clientDisconnection() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    public boolean isClientConnected() {
        return mBillingClient.isReady();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.i(TAG, "onPurchasesUpdated billingResult code: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, false);
            }
        } else {
            // On failure or cancellation the store gives no purchase. The order is therefore
            // looked up as the newest untokened order saved for mManId and the product of the
            // current flow; with no match, orderNo is empty.
            String orderNo = mGooglePaySPUtil.getUnconsumedOrderNo(mManId, mCurrentProductId);
            String sku = mCurrentProductId;
            onGooglePayResultCallback(billingResult, orderNo, sku, null);
        }
        if (purchases != null) {
            Log.i(TAG, "onPurchasesUpdated billingResult code: " + billingResult.getResponseCode() + " purchases size: " + purchases.size());
        }
    }

    public void queryProductDetailsAsyn(List<String> skuList, SkuDetailsResponseListener skuDetailsResponseListener) {
        // When the client is not ready, the listener is called at once on this thread with
        // SERVICE_DISCONNECTED and a null list, so it must handle null.
        if (mBillingClient.isReady()) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

            //set SkuDetails id list
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
        } else {
            skuDetailsResponseListener.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(), null);
        }
    }

    public void setOnGooglePayManagerListener(OnGooglePayManagerListener listener) {
        mOnGooglePayManagerListener = listener;
    }

    /**
     * orderTime is stored as given and later compared in seconds by
     * GooglePaySPUtil.removeInvalidOrder.
     */
    public void startProductPayInternal(Activity activity, String orderNo, int orderTime, SkuDetails skuDetails) {
        Log.i(TAG, "startProductPayInternal SkuDetails SKU : " + skuDetails.getSku());
        mCurrentProductId = skuDetails.getSku();

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult resultCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        Log.i(TAG, "launchBillingFlowInternal SkuDetails SKU : " + skuDetails.getSku() + " resultCode: " + resultCode.getResponseCode());
        // A failed launch reports right away and saves nothing. On success the order is saved so
        // the later purchase result can be matched to it by SKU.
        if (resultCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onGooglePayResultCallback(resultCode, orderNo, skuDetails.getSku(), null);
        } else {
            mGooglePaySPUtil.saveOrderInfo(mManId, orderNo, skuDetails.getSku(), orderTime);
        }
    }

}
