/*
 * Shows the credit products a user can buy and runs their Google Play purchase. After onCreate,
 * initData starts the billing manager and loads the balance. It also posts a delayed message whose
 * handler fetches the server product list. Those product ids go to the billing manager, and
 * SkuDetailsCallback and SkuDetailsUiTask bring the answer back on the UI thread to
 * applySkuDetails and onProductsResult. A successful list starts an order pre-check and a profile
 * load, whose flags and data decide in onPay whether a digest dialog and a phone verification
 * dialog come before startPurchase. Purchase results come in through onPayResultCallback and end
 * in the success screen, the fail screen, a toast or a dialog.
 */
package com.quatelin.dating.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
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
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.credit.googlepay.CreditCodes;
import com.quatelin.dating.credit.googlepay.CreditsGooglePayManager;
import com.quatelin.dating.pay.Adapters.GPBuyListAdapter;
import com.quatelin.dating.pay.Adapters.OnGPBuyListEventListener;
import com.quatelin.dating.pay.dialog.PayNeedActionDialog;
import com.quatelin.dating.pay.dialog.PayPhoneVerifyDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.MonthlyFeeManager;
import com.quatelin.request.OnGetAppPremiumMemberShipCallback;
import com.quatelin.request.OnGetMyProfileCallback;
import com.quatelin.request.OnOrderPreCheckCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestJniPaid;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.NeedActionDateItem;
import com.quatelin.request.item.NeedActionItem;
import com.quatelin.request.item.OrderPreCheckItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.ProductItem;
import com.quatelin.request.item.ProductListInfoItem;
import com.quatelin.request.item.ProfileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as listener both for the adapter, whose taps reach onPay, and for the billing manager,
 * whose results reach onPayResultCallback.
 */
public class GPBuyCreditActivity extends BaseFragmentActivity implements OnGPBuyListEventListener, OnCreditsPayEventListener{

    /**
     * showBody and showErrorView always switch these two together, so one is visible and the other
     * is gone.
     */
    private View bodyLayout;
    private View errorLayout;

    private ImageView backImage;
    private TextView tipsText;
    private Button retryButton;
    private TextView balanceText;
    private RecyclerView recyclerView;
    private GPBuyListAdapter adapter;

    /**
     * Created in initData and released with unInit in onDestroy; it queries product details and
     * runs purchases, and reports back to this activity as its listener.
     */
    private CreditsGooglePayManager payManager;
    private PayNeedActionDialog digestDialog;
    private PayPhoneVerifyDialog phoneVerifyDialog;

    /**
     * This same list instance is handed to the adapter in initViews2; onProductsResult refills it
     * in place and notifies the adapter, so it must not be replaced by a new list.
     */
    private List<ProductItem> productList;
    /**
     * Filled by applySkuDetails and never cleared, so entries from earlier loads stay;
     * startPurchase looks up the SkuDetails here.
     */
    private Map<String, SkuDetails> skuDetailsMap; //productId, skuDetails

    /**
     * Null until loadMyProfile succeeds; it is read only when the phone verify dialog is first
     * built.
     */
    private ProfileItem profile;

    /**
     * Message id posted by initData and matched in onHandleMessage to start the product load.
     */
    private final int loadMessageWhat = 1;
    /**
     * These gates keep their defaults (no digest, no phone check) unless requestOrderPreCheck
     * succeeds; the dialog callbacks clear the flags once the user passes, so later taps go
     * straight to the purchase.
     */
    private boolean needsAction = false;
    private boolean needsPhoneVerify = false;
    private NeedActionDateItem needActionDate = null;

    /**
     * Asks the server whether a purchase needs a digest confirmation or phone verification.
     * Without a session id no request is made, and the flags keep their current values.
     */
    private void requestOrderPreCheck(){
        String sessionId = LoginManager.getInstance().getSessionId();
        if(!TextUtils.isEmpty(sessionId)){
            RequestJniPaid.OrderPreCheck(sessionId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, String errno, String errmsg, OrderPreCheckItem item) {
                    if(isSuccess && item != null){
                        needsAction = item.isOrderNeedAction;
                        needsPhoneVerify = item.isOrderNeedPhoneVerify;
                        NeedActionItem actionItem = item.needAction;
                        // needActionDate stays null when the server sends no needAction block, and
                        // onPay then skips the digest dialog.
                        if(actionItem != null){
                            needActionDate = actionItem.needActionDate;
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects the server product ids in server order and asks Google Play for their details; a
     * null info or list gives an empty id list. The callback carries productListInfo so the answer
     * can be matched back to these products.
     */
    private void querySkuDetails(ProductListInfoItem productListInfo){
        List<String> productIdList = new ArrayList<>();
        if(productListInfo != null && productListInfo.productList != null){
            for (ProductItem item : productListInfo.productList) {
                productIdList.add(item.productId);
            }
        }
        payManager.queryProductDetails(productIdList, new SkuDetailsCallback(this, productListInfo));
    }

    /**
     * Fetches the product list from the server behind a progress dialog that onProductsResult
     * dismisses. The delayed message and the retry button both call it.
     */
    private void loadPremiumProducts(){
        showProgressDialog("Loading...");
        RequestJniPaid.GetAppPremiumMemberShip(new OnGetAppPremiumMemberShipCallback() {
            @Override
            public void OnGetAppPremiumMemberShip(final boolean isSuccess, final String errno, final String errmsg, final ProductListInfoItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isSuccess){
                            // On success the list is not shown yet; it first waits for the Play
                            // query to filter and price it.
                            querySkuDetails(item);
                            // item.desc is rendered as HTML in the tips area.
                            tipsText.setText(Html.fromHtml(item.desc));
                        }
                        else{
                            // A server failure goes straight to the error handling, with the
                            // server's errno and message.
                            onProductsResult(false, errno, errmsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps the profile on success so the phone verify dialog can be filled with the stored
     * number; a failure leaves profile as it was.
     */
    private void loadMyProfile(){
        RequestOperator.getInstance().GetMyProfile(new OnGetMyProfileCallback() {
            @Override
            public void OnGetMyProfile(boolean isSuccess, String errno, String errmsg, ProfileItem item) {
                if(isSuccess){
                    profile = item;
                }
            }
        });
    }

    /**
     * Writes to views (loadBalance calls showBody and later sets balanceText), so the views from
     * initViews2 must already be found. The product load does not start here; it starts one second
     * later through loadMessageWhat.
     */
    private void initData(){
        payManager = new CreditsGooglePayManager(this);
        payManager.setOnCreditsPayEventListener(this);
        payManager.init();

        skuDetailsMap = new HashMap<>();
        loadBalance();
        scheduleEmptyMessage(loadMessageWhat, 1000L);
    }

    private void showBody(){
        bodyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, GPBuyCreditActivity.class));
    }

    /**
     * Keeps only the products that Google Play knows, fills in their store prices
     * and remembers the SkuDetails for later purchases.
     */
    final void applySkuDetails(ProductListInfoItem productListInfo, List<SkuDetails> skuDetailsList){
        // Example: the server lists A, B and C, and Play returns details for A and C. The list
        // becomes A and C with Play's formatted prices, and B is dropped. A null or empty Play
        // list leaves no products at all.
        List<ProductItem> availableProducts = new ArrayList<>();
        if(productListInfo != null && productListInfo.productList != null && skuDetailsList != null && skuDetailsList.size() > 0){
            // detailsMap holds only this answer, for matching; skuDetailsMap also keeps it for
            // startPurchase.
            Map<String, SkuDetails> detailsMap = new HashMap<>();
            for (SkuDetails details : skuDetailsList) {
                detailsMap.put(details.getSku(), details);
                skuDetailsMap.put(details.getSku(), details);
            }
            for (ProductItem product : productListInfo.productList) {
                // Products keep the server order; the order of Play's answer does not matter.
                if(detailsMap.containsKey(product.productId)){
                    product.productPrice = detailsMap.get(product.productId).getPrice();
                    availableProducts.add(product);
                }
            }
        }
        // Replaces the array on the shared productListInfo, which onProductsResult then copies
        // into productList.
        productListInfo.productList = availableProducts.toArray(new ProductItem[availableProducts.size()]);
    }

    /**
     * Ends every product load, whether it came from the server request or the Play query, by
     * dismissing the progress dialog. On success the pre-check and profile requests start only
     * after the list is filled, so the purchase gates are set after the products appear.
     */
    final void onProductsResult(boolean isSuccess, String errno, String errmsg, ProductListInfoItem item){
        dismissProgressDialogs();
        if(isSuccess){
            productList.clear();
            // A null array leaves the list empty.
            if(item.productList != null){
                productList.addAll(Arrays.asList(item.productList));
            }
            adapter.notifyDataSetChanged();

            requestOrderPreCheck();
            loadMyProfile();

            showBody();
        }
        else{
            // An errno of 2 or 3 gets the service-unavailable dialog. SkuDetailsUiTask passes
            // Play's response code as errno, so a Play code of 2 or 3 lands here too. Any other
            // error shows its message as a toast, and both paths show the error view with its
            // retry button.
            if(errno.equals(String.valueOf(2))
                    || errno.equals(String.valueOf(3))){
                showOkDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nothing todo
                    }
                });
            }else{
                ToastUtil.showToast(activity, errmsg);
            }
            showErrorView();
        }
    }

    /**
     * Always dismisses the progress dialog shown by startPurchase. On success the balance is
     * reloaded, and unless isLocalError is set the success screen opens and this one closes. A
     * failure with isLocalError set shows nothing more.
     */
    private void handlePayResult(boolean isSuccess, String errno, String errmsg, boolean isLocalError){
        dismissProgressDialogs();
        if(isSuccess){
            loadBalance();
            //请求成功 跳转到购买成功页
            if(!isLocalError){
                GPBuySuccessActivity.start(activity);
                this.finish();
            }
        }
        else{
            //购买失败 以下错误码直接显示支付失败页
            if(!isLocalError){
                // The ten CreditCodes product codes open the fail screen with the message and
                // close this one. A timeout only shows a toast and keeps the user here to try
                // again. Any other code shows the message in a dialog.
                if(errno.equals(CreditCodes.productCode1) ||
                        errno.equals(CreditCodes.productCode2) ||
                        errno.equals(CreditCodes.productCode3) ||
                        errno.equals(CreditCodes.productCode4) ||
                        errno.equals(CreditCodes.productCode5) ||
                        errno.equals(CreditCodes.productCode6) ||
                        errno.equals(CreditCodes.productCode7) ||
                        errno.equals(CreditCodes.productCode8) ||
                        errno.equals(CreditCodes.productCode9) ||
                        errno.equals(CreditCodes.productCode10)){
                    GPBuyFailActivity.start(activity, errmsg);
                    this.finish();
                }
                else if(errno.equals("LOCAL_ERROR_CODE_TIMEOUT")){
                    ToastUtil.showToast(activity, errmsg);
                }
                else{
                    showOkDialog(errmsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing todo
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the body and requests the counts; only item.money from the result is used, formatted
     * without scientific notation. A failed request leaves the old balance text. It runs again
     * after each successful purchase.
     */
    private void loadBalance(){
        showBody();
        RequestOperator.getInstance().GetCount(
                true, true, true, true,
                true, true, true, true,
                true, true, false, false,
                false, false, false, false,
                new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, final OtherGetCountItem item) {
                        if(isSuccess && item != null){
                            // The text is set through runOnUiThread so the view is touched only on
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    balanceText.setText(StringUtil.doubleNoScientificNotation(item.money));
                                }
                            });
                        }
                    }
                });
    }

    private void showErrorView(){
        bodyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless digest content exists. The title and text come from needActionDate only
     * when the dialog is first built. Continue clears needsAction, then moves on to phone
     * verification or the purchase.
     */
    private void showDigestDialog(final ProductItem product){
        if(needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            // The dialog is built once and reused on later calls; its listener is set on each call,
            // for this call's product.
            if(digestDialog == null){
                digestDialog = new PayNeedActionDialog(this);
                digestDialog.setContentText(needActionDate.digestContent);
                digestDialog.setDialogTitle(needActionDate.digestTitle);
            }
            digestDialog.setContinueListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    needsAction = false;
                    if(needsPhoneVerify){
                        showPhoneVerifyDialog(product);
                    }
                    else{
                        startPurchase(product.productId);
                    }
                }
            });
            digestDialog.show();
        }
    }

    /**
     * The phone info is copied from profile only when the dialog is first built, so a profile that
     * loads later does not reach a dialog that already exists. The listener is replaced on each
     * call so it buys this call's product.
     */
    private void showPhoneVerifyDialog(final ProductItem product){
        if(phoneVerifyDialog == null){
            phoneVerifyDialog = new PayPhoneVerifyDialog(this);
            if(profile != null && !TextUtils.isEmpty(profile.mobile)){
                phoneVerifyDialog.setPhoneInfo(profile.mobile_cc, profile.mobile, profile.mobile_status);
            }
        }
        phoneVerifyDialog.setOnPhoneVerifyStatusListener(new PayPhoneVerifyDialog.OnPhoneVerifyStatusListener() {
            @Override
            public void onPhoneVerifyStatusUpdate(boolean isPhoneVerified) {
                // An unverified status starts no purchase and keeps needsPhoneVerify set.
                if(isPhoneVerified){
                    needsPhoneVerify = false;
                    startPurchase(product.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    /**
     * Shows a progress dialog that handlePayResult dismisses. Every listed product has an entry in
     * skuDetailsMap, because applySkuDetails keeps only the products Play returned.
     */
    private void startPurchase(String productId){
        showProgressDialog("");
        payManager.startBuyProduct(skuDetailsMap.get(productId));
    }

    /**
     * Sets up the layout, the back and retry buttons and the product list. The adapter gets
     * productList itself and reports taps to onPay.
     */
    @Override
    public void initViews2() {
        setContentView(R.layout.activity_gpbuy_credit);
        setStatusBarColor(R.color.transparent_full);
        int statusBarHeight = 0;
        // Above API 18 the title bar is moved down by the status bar height, so it sits below the
        // transparent status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 只有在Android4.4以上SDK才支持虚拟状态栏
            statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
            //标题栏调整
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) findViewById(R.id.cl_title).getLayoutParams();
            titleLp.topMargin = statusBarHeight;
        }

        //返回
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bodyLayout = findViewById(R.id.ll_body);
        errorLayout = findViewById(R.id.ll_error);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_buy_credits);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        retryButton = (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole load again, from the server list to the Play query.
                loadPremiumProducts();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        productList = new ArrayList<>();
        adapter = new GPBuyListAdapter(activity, productList);
        adapter.setOnPayListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only loadMessageWhat is handled here; other messages go to the base class alone.
        if(msg.what == loadMessageWhat){
            loadPremiumProducts();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialogs still showing, then releases the status bar helper, the billing
        // manager and the monthly fee manager.
        if(digestDialog != null){
            digestDialog.dismiss();
        }
        if(phoneVerifyDialog != null){
            phoneVerifyDialog.dismiss();
        }
        ImmersionBar.with(this).destroy();
        if(payManager != null){
            payManager.unInit();
        }
        MonthlyFeeManager.getInstance().release();
    }
    //------------------------------------event callback-------------------------------------
    @Override
    public void onPay(ProductItem item) {
        // Checks the gates in a fixed order: first the digest dialog, when the pre-check asked for
        // an action and a digest text exists; then phone verification, when it is required;
        // otherwise the purchase starts at once. Each dialog passes on to the next gate when the
        // user completes it.
        if(needsAction && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            showDigestDialog(item);
        }
        else{
            if(needsPhoneVerify){
                showPhoneVerifyDialog(item);
            }
            else{
                startPurchase(item.productId);
            }
        }
    }

    @Override
    public void onPayResultCallback(final boolean isSuccess, final String errno, final String errmsg, final boolean isLocalError) {
        // The billing manager's result is moved to the UI thread before any dialog or screen is
        // touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlePayResult(isSuccess, errno, errmsg, isLocalError);
            }
        });
    }
}
