/*
 * Lists stamp products that the server offers and Google Play can price, and buys the one the user
 * picks. onCreate builds the views, starts the billing handler, copies cookies into the web page,
 * loads the balance, and after a 1000 ms UI message runs loadPremiumMembership. That fetches the
 * product list and queries billing for its SkuDetails; SkuDetailsTask then calls applySkuDetails
 * and handleProductList. A successful load fills the adapter and starts the pre-check and phone
 * lookups, whose results set the flags that onPay uses to put a digest dialog or phone
 * verification before payProduct. Billing reports back through onPayResultCallback, which runs
 * handlePayResult on the UI thread.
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
import com.quatelin.livemodule.liveshow.pay.dialog.PayPhoneVerifyDialog;
import com.quatelin.livemodule.liveshow.pay.dialog.PayNeedActionDialog;
import com.quatelin.livemodule.liveshow.pay.googlepay.GooglePayErrorCodes;
import com.quatelin.livemodule.liveshow.pay.googlepay.CreditsGooglePayHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPBuyStampActivity extends BaseFragmentActivity implements OnGPBuyListEventListener, OnCreditsPayEventListener {
    private CreditsGooglePayHandler billingHelper;
    /**
     * applySkuDetails adds entries here and payProduct reads them by product id; the map is never
     * cleared, so details from earlier loads stay.
     */
    private Map<String, SkuDetails> skuDetailsMap;      //key=skuItemId

    private ImageView backImage;
    private TextView balanceText;
    private TextView buyCreditsText;
    private RecyclerView stampRecyclerView;
    private WebViewPage webPage;
    private Button retryButton;

    private View bodyView;
    private View bottomView;
    private View errorView;

    private List<LSProductItem> productList;
    private GPBuyListAdapter stampAdapter;
    /**
     * The only message handleUiMessage acts on; initData posts it to start the product load.
     */
    private final int loadMessageWhat = 1;

    /**
     * First mobile-type phone from loadMobilePhone; stays null until one is found, and then
     * verifyPhoneThenPay has no number to fill in.
     */
    private LSPhoneItem mobilePhone;
    /**
     * These three are set by the checkOrderPreCheck callback; until it answers they stay false or
     * null, so onPay goes straight to payProduct.
     */
    private boolean orderNeedAction = false;
    private boolean orderNeedPhoneVerify = false;
    private LSNeedActionDateItem needActionDate = null;
    /**
     * Both dialogs are created lazily on first use and dismissed in onDestroy.
     */
    private PayNeedActionDialog digestDialog;
    private PayPhoneVerifyDialog phoneVerifyDialog;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, GPBuyStampActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which writes cookies into webPage, and before
        // bindListeners, which needs the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbuy_stamp);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if(digestDialog != null){
            digestDialog.dismiss();
        }

        if (phoneVerifyDialog != null) {
            phoneVerifyDialog.dismiss();
        }

        // Releases the billing handler created in initData.
        if(billingHelper != null){
            billingHelper.release();
        }
    }


    private void initViews(){
        setStatusBarColor(R.color.transparent_full);
        // The status bar is made transparent above, so on API levels above 18 the title bar is
        // pushed down by the status bar height; this cast assumes its parent is a RelativeLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            View bar = findViewById(R.id.cl_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bar.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }
        backImage = (ImageView)findViewById(R.id.img_back);
        bodyView = findViewById(R.id.ll_body);
        bottomView = findViewById(R.id.ll_bottom);
        errorView = findViewById(R.id.ll_error);
        balanceText = (TextView)findViewById(R.id.tv_balance);
        buyCreditsText = (TextView)findViewById(R.id.tv_buy_credits);
        String creditsText = getString(R.string.live_gp_to_buy_credit);
        TextViewUtil.formatUnderLineText(buyCreditsText, creditsText);
        stampRecyclerView = (RecyclerView)findViewById(R.id.rcv_buy_stamps);
        retryButton = (Button)findViewById(R.id.btn_retry);
        webPage = (WebViewPage)findViewById(R.id.webView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stampRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list; handleProductList changes it in place, so it must not
        // be replaced with a new list.
        productList = new ArrayList<>();
        stampAdapter = new GPBuyListAdapter(activity, productList);
        stampAdapter.setEventListener(this);
        stampRecyclerView.setAdapter(stampAdapter);
    }

    private void initData(){
        // The pay listener is set before init so that purchase results reach onPayResultCallback.
        billingHelper = new CreditsGooglePayHandler(this);
        billingHelper.setPayEventListener(this);
        billingHelper.init();

        skuDetailsMap = new HashMap<>();
        // Each non-null cookie is added to the web page as "name=value" for its domain before the
        // tips page is loaded.
        CookiesItem[] cookiesItems = RequestJni.GetCookiesItem();
        if(cookiesItems != null && cookiesItems.length > 0){
            for(CookiesItem cookiesItem : cookiesItems){
                if(cookiesItem != null) {
                    String cookie = cookiesItem.cName + "=" + cookiesItem.value;
                    webPage.addCookie(cookiesItem.domain, cookie);
                }
            }
        }

        loadAccountBalance();

        // The product list is not requested here: after 1000 ms, handleUiMessage calls
        // loadPremiumMembership.
        sendEmptyUiMessageWithDelay(loadMessageWhat, 1000L);
    }

    private void bindListeners(){
        buyCreditsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GPBuyCreditActivity.start(activity);
            }
        });


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the whole load, including the billing query.
                loadPremiumMembership();
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case loadMessageWhat:
                loadPremiumMembership();
                break;
        }
    }

    /**
     * Sends no request when no one is logged in or the userId is empty; on failure the flags keep
     * their earlier values.
     */
    private void checkOrderPreCheck(){
        String userId = "";
        LoginItem item = LoginManager.getInstance().getLoginItem();
        if(item != null){
            userId = item.userId;
        }

        if(!TextUtils.isEmpty(userId)){
            RequestJniPayment.OrderPreCheck(userId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem item) {
                    if(isSuccess && item != null){
                        orderNeedAction = item.isOrderNeedAction;
                        orderNeedPhoneVerify = item.isOrderNeedPhoneVerify;
                        if(item.needAction != null){
                            needActionDate = item.needAction.needActionDate;
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes the first entry whose type is mobile; if the request fails or has none, mobilePhone
     * keeps its earlier value.
     */
    private void loadMobilePhone(){
        LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
            @Override
            public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] items) {
                if(isSuccess && items != null && items.length > 0){
                    for(int i=0; i< items.length; i++) {
                        if (items[i].phoneType == LSPhoneType.mobile) {
                            mobilePhone = items[i];
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when there is no digest content. Continue clears orderNeedAction, then moves on
     * to phone verification or straight to payment. The dialog is built only on the first call and
     * reused afterwards; its listener is set on each call, so it goes on with this call's product.
     */
    private void showDigestThenPay(final LSProductItem product){
        if(needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            if(digestDialog == null){
                digestDialog = new PayNeedActionDialog(this);
                // Title and text are read from needActionDate only when the dialog is created, so
                // a later pre-check result does not change an existing dialog.
                digestDialog.setContentText(needActionDate.digestContent);
                digestDialog.setTitleText(needActionDate.digestTitle);
            }
            digestDialog.setContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderNeedAction = false;
                    if(orderNeedPhoneVerify){
                        verifyPhoneThenPay(product);
                    }else{
                        payProduct(product.productId);
                    }
                }
            });
            digestDialog.show();
        }
    }

    /**
     * The dialog is built only on the first call. The known number is filled in only if a mobile
     * phone had been found by then. The listener is set on each call, so a successful verification
     * clears orderNeedPhoneVerify and pays for this call's product; a failure does nothing.
     */
    private void verifyPhoneThenPay(final LSProductItem product){
        if (phoneVerifyDialog == null) {
            phoneVerifyDialog = new PayPhoneVerifyDialog(this);
            if (mobilePhone != null && !TextUtils.isEmpty(mobilePhone.phone)) {
                phoneVerifyDialog.setPhoneState(mobilePhone.phoneCC, mobilePhone.phone, mobilePhone.isVerified);
            }
        }
        phoneVerifyDialog.setStatusListener(new PayPhoneVerifyDialog.OnPhoneVerifyStatusListener() {
            @Override
            public void onPhoneVerifyStatusUpdate(boolean success) {
                if (success) {
                    orderNeedPhoneVerify = false;
                    payProduct(product.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    /**
     * Looks up the SkuDetails that applySkuDetails stored for this product id; handlePayResult
     * calls dismissLoading once billing answers.
     */
    private void payProduct(String skuId){
        showProgressDialog("");
        SkuDetails skuDetails = skuDetailsMap.get(skuId);
        billingHelper.startBuyProduct(skuDetails);
    }


    private void loadPremiumMembership(){
        showProgressDialog("Loading...");
        LiveDomainRequestOperator.getInstance().GetPremiumMemberShip(new OnGetPremiumMemberShipCallback() {
            @Override
            public void OnGetPremiumMemberShip(final boolean isSuccess, final int errCode, final String errMsg, final LSProductListInfoItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the list is not shown yet: it waits for the billing query,
                        // while the tips HTML is loaded into the web page now.
                        if(isSuccess) {
                            querySkuDetails(item);
                            webPage.loadData(item.products_stamp_tips);
                        }else {
                            handleProductList(false, errCode, errMsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Ids keep the server's order; when item or its list is null, an empty id list is still
     * queried.
     */
    private void querySkuDetails(LSProductListInfoItem item){
        List<String> productIds = new ArrayList<>();
        if(item != null && item.stampProductList != null){
            for(LSProductItem productItem : item.stampProductList){
                productIds.add(productItem.productId);
            }
        }
        billingHelper.queryProductDetails(productIds, new SkuDetailsListener(this, item));
    }

    /**
     * Keeps only server products that Play returned details for, copying Play's price string and
     * marking them Stamp. Example: the server lists A, B, C and Play returns A and C, so
     * stampProductList becomes [A, C]. Matching uses the local map of this query only, while the
     * field map keeps all results. An empty details list leaves no products.
     */
    final void applySkuDetails(LSProductListInfoItem item, List<SkuDetails> skuDetailsList){
        List<LSProductItem> dataList = new ArrayList<>();
        if (item != null && item.stampProductList != null && skuDetailsList != null && skuDetailsList.size() > 0) {
            Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
            for (SkuDetails skuDetails : skuDetailsList) {
                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                this.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }

            for (LSProductItem productItem : item.stampProductList) {
                if (skuDetailsMap.containsKey(productItem.productId)) {
                    productItem.productPrice = skuDetailsMap.get(productItem.productId).getPrice();
                    productItem.type = LSProductItem.Type.Stamp;
                    dataList.add(productItem);
                }
            }
        }
        item.stampProductList = dataList.toArray(new LSProductItem[dataList.size()]);
    }

    /**
     * errCode here comes either from the membership request or from the billing response code
     * passed by SkuDetailsTask.
     */
    final void handleProductList(boolean isSuccess, final int errCode, final String errMsg, LSProductListInfoItem item){
        dismissLoading();
        if(isSuccess) {
            // The list is cleared and refilled in place, then the adapter is told to redraw it.
            productList.clear();
            if(item.stampProductList != null) {
                productList.addAll(Arrays.asList(item.stampProductList));
            }
            stampAdapter.notifyDataSetChanged();

            // The pre-check and phone lookup run again after every successful load, including a
            // retry.
            checkOrderPreCheck();
            loadMobilePhone();
            showContentView();
        }else {
            // Codes 2 and 3 show the service-unavailable alert; its button only closes it. Every
            // other code shows errMsg in a toast. Both paths switch to the error view with the
            // retry button.
            if (errCode == 2 || errCode == 3) {
                showAlertDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                showErrorView();
            }else{
                ToastUtil.showToast(activity, errMsg);
                showErrorView();
            }
        }
    }

    /**
     * On success the balance is reloaded. A non-C2C order opens the success screen and closes this
     * one, while a C2C order stays here.
     */
    private void handlePayResult(boolean isSuccess, final String errCode, final String errMsg, final boolean isC2COrder){
        dismissLoading();
        if(isSuccess) {
            loadAccountBalance();
            if(!isC2COrder) {
                GPBuySuccessActivity.start(activity);
                finish();
            }
        }else {
            // Any of these ten codes opens the failure screen with errMsg and closes this one; a
            // timeout only shows a toast, and any other code shows an alert whose button just
            // closes it.
            if(errCode.equals(GooglePayErrorCodes.errorCode11001) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11002) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11003) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11004) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11005) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11006) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11007) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11008) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11009) ||
                    errCode.equals(GooglePayErrorCodes.errorCode11010)){
                GPBuyFailActivity.start(activity, errMsg);
                finish();
            }else{
                if (errCode.equals(GooglePayErrorCodes.errorCodeTimeout)) {
                    ToastUtil.showToast(activity, errMsg);
                } else {
                    showAlertDialog(errMsg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
            }
        }
    }

    private void showErrorView(){
        bodyView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showContentView(){
        bodyView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void loadAccountBalance(){
        // Shows the content view before the product list arrives, so the body is visible even if
        // the later product load fails.
        showContentView();
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(final boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null item updates the text; postStamp is truncated to an int,
                        // so 12.7 shows as "12".
                        if(item != null){
                            balanceText.setText(String.valueOf((int)item.postStamp));
                        }
                    }
                });
            }
        });
    }

    /**
     * Called by the adapter when a product is tapped.
     */
    @Override
    public void onPay(LSProductItem productItem) {
        // The digest is shown only when the pre-check asked for action and digest content exists;
        // with orderNeedAction true but an empty digest, the phone check decides alone. Example:
        // with both flags true, the digest's Continue leads to verification, and success there
        // pays.
        if(orderNeedAction && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            showDigestThenPay(productItem);
        }else{
            if(orderNeedPhoneVerify){
                verifyPhoneThenPay(productItem);
            }else{
                payProduct(productItem.productId);
            }
        }
    }

    @Override
    public void onPayResultCallback(final boolean isSuccess, final String errCode, final String errMsg, final boolean isC2COrder) {
        // Billing may answer off the UI thread, so handlePayResult, which changes views and starts
        // activities, is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlePayResult(isSuccess, errCode, errMsg, isC2COrder);
            }
        });
    }
}
