/*
 * Lists credit packages and buys them through Google Play Billing. Start-up wires the billing
 * handler and loads the balance, then a message delayed by 1000 ms fetches the product list from
 * the server. The product ids go to the billing library, and SkuDetailsListener and
 * SkuDetailsRunnable bring the answer back on the UI thread into attachSkuDetails and
 * onProductsLoaded. Only after a successful load are the order pre-check and the phone lookup run;
 * their callbacks fill the flag and phone fields that onPay reads to choose between the digest
 * dialog, phone verification and an immediate purchase. Purchase results arrive through
 * onPayResultCallback and refresh the balance, open the success or failure screen, or show a
 * message.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumMemberShipCallback;
import com.quatelin.livemodule.httprequest.OnOrderPreCheckCallback;
import com.quatelin.livemodule.httprequest.RequestJniPayment;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionDateItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionItem;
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
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPBuyCreditActivity extends BaseFragmentActivity implements OnGPBuyListEventListener,
        OnCreditsPayEventListener {
    //base view
    private ImageView backImage;
    /**
     * Shown once products load; showBody and showError always set this and errorView to opposite
     * visibility.
     */
    private View bodyView;
    private View errorView;
    /**
     * Reruns the product load after a failed attempt.
     */
    private Button retryButton;

    private TextView balanceView;
    private RecyclerView buyListView;
    /**
     * Receives the server's HTML description when the product request succeeds.
     */
    private TextView tipsView;

    //data
    private GPBuyListAdapter buyListAdapter;
    /**
     * This is the same list instance handed to buyListAdapter in initView. onProductsLoaded
     * refills it in place, so it must not be replaced by a new list.
     */
    private List<LSProductItem> productList;
    /**
     * Maps SKU id to billing details. attachSkuDetails fills it and doPay reads it; entries are
     * added on each load and never removed.
     */
    private Map<String, SkuDetails> skuDetailsMap;
    /**
     * Holds the first mobile-type phone from loadPhone. It stays null until that callback arrives,
     * or if no such phone exists.
     */
    private LSPhoneItem phone;

    //google pay
    private CreditsGooglePayHandler billingManager;

    //other
    private final int MSG_FIRST_LOAD = 1;

    /**
     * Set by the order pre-check. While it is true and digest text exists, onPay shows the digest
     * dialog first; it is cleared when the user continues past that dialog.
     */
    private boolean orderNeedAction = false;
    /**
     * Set by the pre-check and cleared only after the verify dialog reports a verified phone. Both
     * flags start false, so a tap before the pre-check answers pays at once.
     */
    private boolean orderNeedPhoneVerify = false;
    /**
     * Digest title and text from the pre-check's needAction. It is null when the check failed or
     * had no needAction.
     */
    private LSNeedActionDateItem needActionDate = null;

    /**
     * Both dialogs are created on first use and kept for later taps; onDestroy dismisses whichever
     * exists.
     */
    private PayNeedActionDialog digestDialog;
    private PayPhoneVerifyDialog phoneVerifyDialog;


    //跳转
    public static void start(Context context){
        Intent intent = new Intent(context, GPBuyCreditActivity.class);
        context.startActivity(intent);
    }

    //显示提示
    private void showDigestDialog(final LSProductItem product){
        // Without digest text nothing is shown and the continue path never runs, so no purchase
        // starts from this call.
        if(needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            // The dialog and its texts are built only on the first call; later calls reuse them as
            // set then. The click listener is set on each call, so it goes on with this product.
            if(digestDialog == null){
                digestDialog = new PayNeedActionDialog(this);
                digestDialog.setContentText(needActionDate.digestContent);
                digestDialog.setTitleText(needActionDate.digestTitle);
            }
            digestDialog.setContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag makes later taps skip the digest. If a phone check is
                    // still pending, it is shown next instead of paying.
                    orderNeedAction = false;
                    if(orderNeedPhoneVerify){
                        showPhoneVerify(product);
                    }else{
                        doPay(product.productId);
                    }
                }
            });
            digestDialog.show();
        }
    }

    //显示验证手机对话框
    private void showPhoneVerify(final LSProductItem product){
        // The phone state is applied only when the dialog is first built, using whatever loadPhone
        // had stored by then.
        if(phoneVerifyDialog == null){
            phoneVerifyDialog = new PayPhoneVerifyDialog(this);
            if(phone != null && !TextUtils.isEmpty(phone.phone)){
                phoneVerifyDialog.setPhoneState(phone.phoneCC, phone.phone, phone.isVerified);
            }
        }
        phoneVerifyDialog.setStatusListener(new PayPhoneVerifyDialog.OnPhoneVerifyStatusListener() {
            @Override
            public void onPhoneVerifyStatusUpdate(boolean isVerified) {
                // An unverified result does nothing, so orderNeedPhoneVerify stays true and the
                // next tap reopens this dialog.
                if(isVerified){
                    orderNeedPhoneVerify = false;
                    doPay(product.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    //执行支付
    private void doPay(String productId){
        // onPayResult calls dismissLoading once the billing handler reports back.
        showProgressDialog("");
        // attachSkuDetails fills this map in the same loop that keeps only the products with
        // details, so any product shown in the list has an entry here.
        SkuDetails skuDetails = skuDetailsMap.get(productId);
        billingManager.startBuyProduct(skuDetails);
    }


    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            // The delayed message posted by initData lands here and starts the first product load.
            case MSG_FIRST_LOAD:{
                loadProducts();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbuy_credit);
        // Views are bound before initData because its balance request calls showBody, which uses
        // bodyView and errorView.
        initView();
        initData();
    }

    private void initData(){
        //googlepay初始化
        billingManager = new CreditsGooglePayHandler(this);
        billingManager.setPayEventListener(this);
        billingManager.init();

        skuDetailsMap = new HashMap<>();
        loadBalance();
        //延迟一段时间后加载数据
        sendEmptyUiMessageWithDelay(MSG_FIRST_LOAD, 1000);
    }

    //order pre check
    private void checkOrder(){
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        String userId = loginItem!=null?loginItem.userId:"";
        // Without a logged-in user id no pre-check is sent, and both flags keep their false
        // defaults.
        if(!TextUtils.isEmpty(userId)){
            RequestJniPayment.OrderPreCheck(userId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem item) {
                    // A failed check leaves the flags and needActionDate as they were.
                    if(isSuccess && item != null){
                        orderNeedAction = item.isOrderNeedAction;
                        orderNeedPhoneVerify = item.isOrderNeedPhoneVerify;
                        LSNeedActionItem needAction = item.needAction;
                        if(needAction != null){
                            needActionDate = needAction.needActionDate;
                        }
                    }
                }
            });
        }
    }

    //product sku detail
    private void querySkuDetails(LSProductListInfoItem itemData) {

        List<String> skuList = new ArrayList<>();
        // A null info or a null product array yields an empty SKU list, which is still sent to the
        // billing query.
        if(itemData != null && itemData.creditProductList != null) {
            for (LSProductItem item : itemData.creditProductList) {
                skuList.add(item.productId);
            }
        }

        // The listener keeps this activity and itemData so the billing answer can be routed back
        // to attachSkuDetails and onProductsLoaded on the UI thread.
        SkuDetailsListener listener = new SkuDetailsListener(this, itemData);
        billingManager.queryProductDetails(skuList, listener);
    }

    /**
     * Keeps only the server products that Play returned details for, copies each Play price in and
     * tags the item as a credit. The result replaces itemData.creditProductList. Example: server
     * ids A, B and C with details for A and C leave [A, C], each priced from its SkuDetails, and B
     * is dropped.
     */
    final void attachSkuDetails(LSProductListInfoItem itemData, List skuDetailsList) {
        List creditProductList = new ArrayList<>();

        // If any input is missing or Play returned no details, the loops are skipped and the
        // product array becomes empty, so the list shows nothing.
        if(itemData != null && itemData.creditProductList != null && skuDetailsList != null && skuDetailsList.size() > 0) {
            // This local map is used only for matching; the field map of the same name is filled
            // alongside it for doPay.
            Map skuDetailsMap = new HashMap<>();

            for(Object item : skuDetailsList) {
                skuDetailsMap.put(((SkuDetails)item).getSku(), item);
                this.skuDetailsMap.put(((SkuDetails)item).getSku(), (SkuDetails)item);
            }

            for(LSProductItem item : itemData.creditProductList) {
                if(skuDetailsMap.containsKey(item.productId)) {
                    item.productPrice = ((SkuDetails)skuDetailsMap.get(item.productId)).getPrice();
                    item.type = LSProductItem.Type.Credit;
                    creditProductList.add(item);
                }
            }
        }

        // Allocates the result array, assigns it to itemData.creditProductList and fills it in the
        // same expression.
        creditProductList.toArray(itemData.creditProductList = new LSProductItem[creditProductList.size()]);
    }

    //加载phone
    private void loadPhone() {
        LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
            @Override
            public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] phoneList) {
                // Only the first mobile-type entry is kept. On failure or with no match, the
                // previous phone value stays.
                if(isSuccess && phoneList != null && phoneList.length > 0) {
                    for(int i = 0; i < phoneList.length; i++){
                        LSPhoneItem item = phoneList[i];
                        if(item.phoneType == LSPhoneType.mobile){
                            phone = item;
                            break;
                        }
                    }
                }
            }
        });
    }

    //加载商品
    private void loadProducts() {
        // onProductsLoaded ends both paths: it is called directly on failure, or after the billing
        // query on success.
        showProgressDialog("Loading...");
        LiveDomainRequestOperator.getInstance().GetPremiumMemberShip(new OnGetPremiumMemberShipCallback() {
            @Override
            public void OnGetPremiumMemberShip(boolean isSuccess, int errCode, String errMsg, LSProductListInfoItem itemData) {
                final boolean success = isSuccess;
                final int errnum = errCode;
                final String errmsg = errMsg;
                final LSProductListInfoItem info = itemData;
                // The results are copied into finals so the Runnable can use them on the UI
                // thread, where querySkuDetails and the view update run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Success here only means the server answered; the list is shown after
                            // the billing query returns.
                            querySkuDetails(info);
                            tipsView.setText(Html.fromHtml(info.desc));
                        } else {
                            onProductsLoaded(false, errnum, errmsg, info);
                        }
                    }
                });
            }
        });
    }

    //out call
    final void onProductsLoaded(boolean success, int responseCode, String errMsg, LSProductListInfoItem itemData) {
        dismissLoading();
        if(success) {
            // Cleared and refilled in place because the adapter holds this same list.
            productList.clear();
            if(itemData.creditProductList != null) productList.addAll(Arrays.asList(itemData.creditProductList));

            buyListAdapter.notifyDataSetChanged();

            // The pre-check and the phone lookup run only after a successful product load.
            checkOrder();
            loadPhone();

            showBody();
        } else {
            //not support google play service
            if(responseCode == 2 || responseCode == 3) {
                showAlertDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                showError();
            } else {
                // Other codes, including server failures passed on by loadProducts, show their
                // message as a toast.
                ToastUtil.showToast(activity, errMsg);
                showError();
            }
        }
    }

    @Override
    public void onPayResultCallback(final boolean success, final String skuCode, final String resultMsg, final boolean isConsumeSuccess) {
        // Billing results are moved to the UI thread before they touch dialogs and views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayResult(success, skuCode, resultMsg, isConsumeSuccess);
            }
        });
    }

    private void onPayResult(boolean success, String sku, String resultMsg, boolean isConsumeSuccess){
        dismissLoading();
        // On success the balance is refreshed. The activity moves to the success screen and closes
        // only when isConsumeSuccess is false; otherwise it stays here.
        if(success) {
            loadBalance();

            if(!isConsumeSuccess){
                GPBuySuccessActivity.start(activity);
                finish();
            }
        } else {
            // On failure the sku argument is compared with the error code constants. A true
            // isConsumeSuccess skips all feedback.
            if(!isConsumeSuccess){
                // Any of the ten listed codes opens the failure screen with resultMsg and closes
                // this one.
                if(sku.equals(GooglePayErrorCodes.errorCode11001) ||
                        sku.equals(GooglePayErrorCodes.errorCode11002) ||
                        sku.equals(GooglePayErrorCodes.errorCode11003) ||
                        sku.equals(GooglePayErrorCodes.errorCode11004) ||
                        sku.equals(GooglePayErrorCodes.errorCode11005) ||
                        sku.equals(GooglePayErrorCodes.errorCode11006) ||
                        sku.equals(GooglePayErrorCodes.errorCode11007) ||
                        sku.equals(GooglePayErrorCodes.errorCode11008) ||
                        sku.equals(GooglePayErrorCodes.errorCode11009) ||
                        sku.equals(GooglePayErrorCodes.errorCode11010)){
                    GPBuyFailActivity.start(activity, resultMsg);
                    finish();
                }else if(sku.equals(GooglePayErrorCodes.errorCodeTimeout)){
                    ToastUtil.showToast(activity, resultMsg);
                }else{
                    showAlertDialog(resultMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        }
    }

    private void loadBalance() {
        // Reveals the body first, even over an error view. The balance text changes only when an
        // item comes back, so a failed request keeps the old value.
        showBody();
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(item != null) {
                            balanceView.setText(ApplicationSettingUtil.formatCoinValue(item.balance));
                        }
                    }
                });
            }
        });
    }

    private void showBody(){
        bodyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showError(){
        bodyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar helper, closes any dialog that was built and releases billing.
        ImmersionBar.with(this).destroy();
        if(digestDialog != null){
            digestDialog.dismiss();
        }
        if(phoneVerifyDialog != null){
            phoneVerifyDialog.dismiss();
        }
        if(billingManager != null){
            billingManager.release();
        }
    }

    @Override
    public void onPay(final LSProductItem item) {
        // The digest dialog comes first when it is required and has text, then phone verification,
        // else an immediate payment. If the action flag is set but no digest text exists, the
        // digest step is skipped.
        if(orderNeedAction && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            showDigestDialog(item);
        }else {
            if(orderNeedPhoneVerify){
                showPhoneVerify(item);
            }else{
                doPay(item.productId);
            }
        }
    }

    private void initView(){
        setStatusBarColor(R.color.transparent_full);
        // Above API 18 the title is pushed down by the status bar height, since the status bar is
        // made transparent; the cast needs the title's parent to be a RelativeLayout.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //title top margin
            View titleLayout = findViewById(R.id.cl_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backImage = (ImageView)findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bodyView = findViewById(R.id.ll_body);
        errorView = findViewById(R.id.ll_error);
        balanceView = (TextView)findViewById(R.id.tv_balance);
        buyListView = (RecyclerView)findViewById(R.id.rcv_buy_credits);
        tipsView = (TextView)findViewById(R.id.tv_tips);

        retryButton = (Button)findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the full product load again, without the start-up delay.
                loadProducts();
            }
        });

        //product listview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        buyListView.setLayoutManager(linearLayoutManager);
        productList = new ArrayList<>();
        buyListAdapter = new GPBuyListAdapter(activity, productList);
        // The adapter reports taps back through onPay.
        buyListAdapter.setEventListener(this);
        buyListView.setAdapter(buyListAdapter);
    }
}
