/*
 * Runs the Google Play purchase page for chat-minute products: it loads the products from the
 * server, keeps only those Google Play also knows, shows them in a list and starts a purchase when
 * one is tapped. After onCreate, initData starts the pay handler, loads the balance and, 1000 ms
 * later, sends a UI message that starts loadProductList. The load then passes through the server
 * call, loadSkuDetails, SkuDetailsCallback and SkuDetailsUiTask, which calls attachSkuDetails and
 * then onProductListLoaded. The fields orderNeedAction, orderNeedPhoneVerify, needActionDate and
 * mobilePhone are filled later by separate requests. onPay reads them to decide whether a digest
 * dialog or a phone verification dialog must come before startPurchase. Pay results come in
 * through onPayResultCallback and are handled on the UI thread.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.quatelin.baselibs.googlepay.OnCreditsPayEventListener;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.WebViewPage;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumMemberShipCallback;
import com.quatelin.livemodule.httprequest.OnOrderPreCheckCallback;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.RequestJniPayment;
import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionDateItem;
import com.quatelin.livemodule.httprequest.item.LSOrderPreCheckItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSProductItem;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.pay.Adapters.GPBuyListAdapter;
import com.quatelin.livemodule.liveshow.pay.Adapters.OnGPBuyListEventListener;
import com.quatelin.livemodule.liveshow.pay.dialog.PayNeedActionDialog;
import com.quatelin.livemodule.liveshow.pay.dialog.PayPhoneVerifyDialog;
import com.quatelin.livemodule.liveshow.pay.googlepay.CreditsGooglePayHandler;
import com.quatelin.livemodule.liveshow.pay.googlepay.GooglePayErrorCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play chat minutes purchase page
 */
public class GPBuyChatMinActivity extends BaseFragmentActivity implements OnGPBuyListEventListener, OnCreditsPayEventListener {
    //control
    private ImageView backButton ;
    /**
     * Shows the chatMin value from the account balance response.
     */
    private TextView balanceText ;
    private TextView buyCreditsText ;
    private RecyclerView productRecyclerView ;
    /**
     * showContentView and showErrorView switch these three views: body and bottom are shown
     * together, with the error view as the opposite.
     */
    private View bodyView ;
    /**
     * Shows the server's products_chatMin_tips. initData gives it the request cookies before
     * anything is loaded.
     */
    private WebViewPage webView;
    private View bottomView ;
    private View errorView ;
    private Button retryButton ;

    //data
    private GPBuyListAdapter productAdapter ;
    /**
     * The same list instance backs productAdapter. onProductListLoaded clears and refills it, so
     * replacing the reference would leave the adapter on the old list.
     */
    private List<LSProductItem> productList ;

    private CreditsGooglePayHandler googlePayHelper ;
    /**
     * Maps a Play sku id to its details. attachSkuDetails fills it and startPurchase reads it.
     * Reloads add or overwrite entries, and nothing removes them.
     */
    private Map<String, SkuDetails> skuDetailsMap ;
    /**
     * The first phone of type mobile from loadPhoneList. It stays null until that request succeeds
     * with one.
     */
    private LSPhoneItem mobilePhone ;

    /**
     * Both dialogs are created lazily on first use and dismissed in onDestroy.
     */
    private PayNeedActionDialog digestDialog ;
    private PayPhoneVerifyDialog phoneVerifyDialog ;

    //message field
    private final int initLoadWhat = 1 ;

    //whether the order need action
    private boolean orderNeedAction = false ;
    /**
     * Set by the order pre-check. A successful verification clears it, so later purchases on this
     * page skip the verify dialog.
     */
    private boolean orderNeedPhoneVerify = false ;
    /**
     * Holds the digest title and text. When it is null or its content is empty, onPay skips the
     * digest step even if orderNeedAction is true.
     */
    private LSNeedActionDateItem needActionDate = null ;

    /**
     * bind click event listeners.
     */
    private void bindClickListeners(){
        //buy credits
        buyCreditsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the credits page and leaves this one on the back stack.
                GPBuyCreditActivity.start(activity);
            }
        });

        //back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //retry button
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole load chain again: server list, Play details, pre-check and
                // phone list.
                loadProductList();
            }
        });
    }

    /**
     * Used only when the product load fails.
     */
    private void showErrorView(){
        bodyView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is built once and then reused. Its text comes from the first call, the product
     * held by its continue action from this call, and nothing is shown when the digest content is
     * empty.
     */
    private void showDigestDialog(LSProductItem info){
        if(needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)) {
            if (null == digestDialog) {
                digestDialog = new PayNeedActionDialog(this);
                digestDialog.setContentText(needActionDate.digestContent);
                digestDialog.setTitleText(needActionDate.digestTitle);
            }
            digestDialog.setContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the flag means later taps in onPay no longer show the digest.
                    orderNeedAction = false;
                    // Phone verification still applies after the digest when the pre-check asked
                    // for it.
                    if (orderNeedPhoneVerify) {
                        showPhoneVerifyDialog(info);
                    } else {
                        startPurchase(info.productId);
                    }
                }
            });
            digestDialog.show();
        }
    }

    private void showPhoneVerifyDialog(LSProductItem info){
        // Like the digest dialog, this is created once, and its listener is set on each call, for
        // this call's product.
        if(null == phoneVerifyDialog){
            phoneVerifyDialog = new PayPhoneVerifyDialog(this);
            // The phone state is preset only if a mobile number was known when the dialog was
            // first built. A number loaded after that is not passed to the existing dialog.
            if(mobilePhone != null && !TextUtils.isEmpty(mobilePhone.phone)) {
                phoneVerifyDialog.setPhoneState(mobilePhone.phoneCC, mobilePhone.phone, mobilePhone.isVerified);
            }
        }
        phoneVerifyDialog.setStatusListener(new PayPhoneVerifyDialog.OnPhoneVerifyStatusListener() {
            @Override
            public void onPhoneVerifyStatusUpdate(boolean isVerified) {
                // A status update with isVerified false does nothing here, so no purchase starts.
                if(isVerified){
                    orderNeedPhoneVerify = false;
                    startPurchase(info.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    private void startPurchase(String productId){
        // The progress dialog stays up until a pay result arrives and onPayResult calls
        // dismissLoading.
        showNormalProgressDialog("");
        // Listed products always have an entry here, because attachSkuDetails adds a product to
        // the list only when its sku was in the Play response.
        googlePayHelper.startBuyProduct(skuDetailsMap.get(productId));
    }

    public static void start(Context context){
        Intent intent = new Intent(context, GPBuyChatMinActivity.class);
        context.startActivity(intent);
    }

    /**
     * tools function, attach SkuDetails to the chat minute products of LSProductListInfoItem
     */
    final void attachSkuDetails(LSProductListInfoItem item, List<SkuDetails> skuDetails){
        // Only products that matched a Play sku are collected here.
        List<LSProductItem> attachedProductList = new ArrayList<>();
        // If the Play response is null or empty, nothing matches and the product array becomes
        // empty.
        if(item != null && item.chatMinProductList != null && skuDetails != null && skuDetails.size() > 0){
            // The local map holds only this response and is used for matching. The field map also
            // keeps earlier responses for startPurchase.
            Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
            for (SkuDetails details : skuDetails) {
                skuDetailsMap.put(details.getSku(), details) ;

                this.skuDetailsMap.put(details.getSku(), details);
            }

            // Example: the server lists A, B and C, and Play returns details for A and C. The
            // array becomes [A, C] in server order, each with the Play price.
            for(LSProductItem credit : item.chatMinProductList){
                if(skuDetailsMap.containsKey(credit.productId)){
                    SkuDetails details = skuDetailsMap.get(credit.productId) ;

                    // The Play price string replaces the price the server sent.
                    credit.productPrice = details.getPrice() ;     //update price
                    credit.type = LSProductItem.Type.ChatMin;//update product type
                    attachedProductList.add(credit);
                }
            }
        }

        // The server item's array is replaced in place, so the caller reads the filtered list from
        // the same item.
        item.chatMinProductList = attachedProductList.toArray(new LSProductItem[attachedProductList.size()]);
    }

    /**
     * callback handler for product list loaded and attached with SkuDetails
     */
    final void onProductListLoaded(boolean success, int errorCode, String errorMsg, LSProductListInfoItem item){
        dismissLoading() ;
        if(success){
            // On success the list is fully replaced, so a retry does not duplicate entries.
            productList.clear();
            if(item.chatMinProductList != null){
                productList.addAll(Arrays.asList(item.chatMinProductList)) ;
            }
            productAdapter.notifyDataSetChanged();

            // Pre-check and phone list are requested only after a successful load. Until the
            // pre-check answers, both flags keep their earlier values (false at first), and a tap
            // goes straight to startPurchase.
            loadOrderPreCheck();
            loadPhoneList();

            //show content
            showContentView();
        }else {
            // When the billing service or billing itself is unavailable, an alert with a fixed tip
            // is shown. Any other failure shows the error message as a toast. Both paths show the
            // retry view.
            if(errorCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || errorCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
                showAlertDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                showErrorView();
            }else {
                ToastUtil.showToast(activity, errorMsg);
                showErrorView();
            }
        }
    }

    /**
     * handle the pay result on the ui thread
     */
    private void onPayResult(boolean success, String errorCode, String errorMsg, boolean isCancel) {
        dismissLoading();
        if (success) {
            //refresh balance
            loadAccountBalance();
            // A cancelled purchase still counts as success: the balance is refreshed, but the page
            // stays open.
            if (!isCancel) {
                GPBuySuccessActivity.start(activity);
                finish();
            }
        } else {
            // Codes 11001 to 11010 open the failure page and close this one. A timeout only shows
            // a toast. Any other code shows an alert and keeps the page.
            if (errorCode.equals(GooglePayErrorCodes.errorCode11001)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11002)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11003)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11004)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11005)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11006)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11007)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11008)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11009)
                    || errorCode.equals(GooglePayErrorCodes.errorCode11010)) {

                GPBuyFailActivity.start(activity, errorMsg);
                this.finish();
            } else if (errorCode.equals(GooglePayErrorCodes.errorCodeTimeout)) {
                ToastUtil.showToast(activity, errorMsg);
            } else {
                //other error
                showAlertDialog(errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }
    }

    /**
     * load product list from server side
     */
    private void loadProductList(){
        // This progress dialog is dismissed in onProductListLoaded, on both the success path and
        // the failure path.
        showNormalProgressDialog("Loading...");
        LiveDomainRequestOperator.getInstance().GetPremiumMemberShip(new OnGetPremiumMemberShipCallback() {
            @Override
            public void OnGetPremiumMemberShip(boolean success, int errCode, String errMsg, final LSProductListInfoItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tips page loads at once, while the Play query for the products is
                        // still running.
                        if(success){
                            loadSkuDetails(item);
                            webView.loadData(item.products_chatMin_tips);
                        }else {
                            // The item may be null here. The failure branch of onProductListLoaded
                            // does not read it.
                            onProductListLoaded(false, errCode, errMsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * check whether the order needs an action or a phone verification
     */
    private void loadOrderPreCheck(){
        // Without a logged-in user id the pre-check is skipped, and the flags keep their current
        // values.
        String userId = "";
        LoginItem item = LoginManager.getInstance().getLoginItem();
        if(item != null) {
            userId = item.userId;
        }

        if(!TextUtils.isEmpty(userId)) {
            RequestJniPayment.OrderPreCheck(userId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean success, int errCode, String errMsg, LSOrderPreCheckItem item) {
                    // A failed or empty pre-check leaves the previous flags and needActionDate
                    // unchanged.
                    if(success && item != null){
                        orderNeedAction = item.isOrderNeedAction;
                        orderNeedPhoneVerify = item.isOrderNeedPhoneVerify;

                        if(item.needAction != null) {
                            needActionDate = item.needAction.needActionDate;
                        }
                    }
                }
            });
        }
    }

    /**
     * load Info with skuDetails
     */
    private void loadSkuDetails(LSProductListInfoItem item){
        // Ids are collected in server order. If the item or its array is null, an empty list is
        // queried.
        List<String> productIdList = new ArrayList<String>() ;
        if(item != null && item.chatMinProductList != null){
            for(LSProductItem credit : item.chatMinProductList){
                productIdList.add(credit.productId) ;
            }
        }
        //query sku details of the products
        googlePayHelper.queryProductDetails(productIdList, new SkuDetailsCallback(this, item));
    }

    private void loadPhoneList() {
        LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
            @Override
            public void onGetPhoneList(boolean success, int errCode, String errMsg, LSPhoneItem[] phoneList) {
                // Searches for the first phone of type mobile and stops there. If none is found,
                // mobilePhone keeps its earlier value.
                if(success && phoneList != null && phoneList.length > 0){
                    int i = 0;
                    while (true){
                        if(i < phoneList.length){
                            LSPhoneItem item = phoneList[i];
                            if(item.phoneType == LSPhoneType.mobile){
                                mobilePhone = item;
                                break;
                            }else{
                                i++;
                            }
                        }else{
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * initialize with necessary data
     */
    private void initData(){
        //google pay helper create
        googlePayHelper = new CreditsGooglePayHandler(this);
        // The listener is set before init so that pay results from the handler reach
        // onPayResultCallback.
        googlePayHelper.setPayEventListener(this);
        googlePayHelper.init();

        //initialize map
        skuDetailsMap = new HashMap<>() ;

        //pass the login cookies to the web view
        CookiesItem[] cookies = RequestJni.GetCookiesItem();
        // Each cookie is added to the web view as name=value for its own domain. Null entries are
        // skipped.
        if (cookies != null && cookies.length > 0) {
            for (CookiesItem cookie : cookies) {
                if (cookie != null) {
                    String rawCookie = cookie.cName + "=" + cookie.value;
                    webView.addCookie(cookie.domain, rawCookie);
                }
            }
        }

        //refresh account balance
        loadAccountBalance();

        //load product data delayed
        sendEmptyUiMessageWithDelay(initLoadWhat, 1000) ;
    }

    private void showContentView(){
        bodyView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * do basic view initialization
     */
    private void initViews(){
        setStatusBarColor(R.color.transparent_full);
        // The status bar is set transparent, so on API levels above JELLY_BEAN_MR2 the title is
        // pushed down by the status bar height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) findViewById(R.id.cl_title).getLayoutParams();
            titleParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backButton = findViewById(R.id.img_back);
        bodyView = findViewById(R.id.ll_body);
        bottomView = findViewById(R.id.ll_bottom);
        errorView = findViewById(R.id.ll_error);

        balanceText = (TextView)findViewById(R.id.tv_balance);

        buyCreditsText = (TextView)findViewById(R.id.tv_buy_credits);
        TextViewUtil.formatUnderLineText(buyCreditsText, getString(R.string.live_gp_to_buy_credit));

        // recycler view init.
        productRecyclerView = (RecyclerView)findViewById(R.id.rcv_buy_stamps);
        retryButton = (Button)findViewById(R.id.btn_retry);
        webView = (WebViewPage)findViewById(R.id.webView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productRecyclerView.setLayoutManager(linearLayoutManager);

        // The list must exist before the adapter is built, because the adapter keeps this
        // instance.
        productList = new ArrayList<>();
        productAdapter = new GPBuyListAdapter(activity, productList);
        productAdapter.setEventListener(this);
        productRecyclerView.setAdapter(productAdapter);
    }

    /**
     * initViews must run before initData, because initData uses webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbuy_chat_min) ;

        //initial controls
        initViews();

        //initial data
        initData();

        //bind click listener
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (null != digestDialog) {
            digestDialog.dismiss();
        }
        if(null != phoneVerifyDialog){
            phoneVerifyDialog.dismiss();
        }
        if(googlePayHelper != null) {
            googlePayHelper.release();
        }
    }

    /**
     * balance refresh
     */
    private void loadAccountBalance(){
        // Also switches to the content view, so a balance refresh after a purchase hides any error
        // view.
        showContentView();
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean success, int errCode, String errMsg, final LSLeftCreditItem credit) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The balance is updated whenever a credit item arrives, whatever the
                        // success flag says.
                        if(credit != null) {
                            balanceText.setText(String.valueOf(credit.chatMin));
                        }

                    }
                });
            }
        });
    }


    /**
     * implements for OnGPBuyListEventListener
     */
    @Override
    public void onPay(LSProductItem item) {
        // Example: with orderNeedAction true, digest content present and orderNeedPhoneVerify
        // true, the digest opens first, then the verify dialog, then the purchase. With both flags
        // false, the purchase starts at once.
        if(orderNeedAction && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)) {
            //need action not close, show one time;
            showDigestDialog(item);
        }else if(orderNeedPhoneVerify) {
            //need phone verify;
            showPhoneVerifyDialog(item);
        }else {
            //continues purchase;
            startPurchase(item.productId);
        }
    }

    /**
     * implements for OnCreditsPayEventListener
     */
    @Override
    public void onPayResultCallback(final boolean success, final String errorCode,
                                    final String errMsg, final boolean isCancel) {
        // The pay handler may call this from any thread, so the result is handled on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayResult(success, errorCode, errMsg, isCancel);
            }
        });
    }

    /**
     * ui handler override
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The message is sent once from initData. Later loads come only from the retry button.
        if(msg.what == initLoadWhat){
            //begin load product data
            loadProductList() ;
        }
    }
}
