/*
 * Drives the flower-gift checkout screen for one anchor: loads that anchor's cart, shows gifts and
 * an optional greeting card with price totals, and leads the user through ordering and paying.
 * Each server callback wraps its result in an HttpRespObject and posts a message, so
 * onHandleMessage does the UI work for each message type. Paying is a chain: message check,
 * order-tips check, balance check, order creation, then a purchase flow whose order id is kept in
 * pendingOrderId. onResume verifies that order if one is set, and otherwise reloads the cart.
 * Keyboard and touch listeners hide the pay bar while typing and let the text boxes scroll.
 */
package com.quatelin.dating.flowergift.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.flowergift.FlowersContinueShopping2024Activity;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.flowergift.FlowersContinueShoppingRouter;
import com.quatelin.dating.flowergift.delivery.DeliveryListActivity;
import com.quatelin.dating.flowergift.dialog.FlowerGiftCommonTipDialog;
import com.quatelin.dating.flowergift.dialog.FlowerGiftSendSameEmptyDialog;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnCheckIsSuccessOrderCallback;
import com.quatelin.request.OnCheckOrderTipsCallback;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnCreateGiftOrderCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.CheckGiftOrderPayInfoItem;
import com.quatelin.request.item.CheckOutItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.LadyCircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the keyboard-size layout, to quantity and delete events from the list adapter, and to
 * touches on the two text boxes; the resize and touch roles are wired in initViews and the adapter
 * role in initData.
 */
public class CheckOutActivity extends BaseActionBarFragmentActivity implements SoftKeyboardSizeWatchLayout.OnResizeListener, OnCheckOutListEventListener, View.OnTouchListener {
    /**
     * Intent extra keys shared by start, which writes them, and initData, which reads them back.
     */
    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_ANCHOR_NAME = "anchorName";
    private static final String KEY_ANCHOR_IMG = "anchorImg";

    /**
     * Anchor id taken from the launch intent; every cart, order and detail request is keyed by it,
     * and it stays empty when the intent carries no such extra.
     */
    private String anchorId = "";

    private String anchorName = "";

    private String anchorImgUrl = "";

    // UI
    private SoftKeyboardSizeWatchLayout rootLayout;
    private TextView totalIntegralText;
    private LinearLayout emptyLayout;
    private View errorContainer;
    private Button retryButton2;
    private LinearLayout bottomLayout;
    private NestedScrollView bodyScrollView;
    private TextView anchorNameText;
    private LadyCircleImageView anchorImage;
    private RecyclerView flowersRecyclerView;
    private TextView subTotalSumText;
    private TextView subTotalText;
    private TextView deliveryFeeText;
    private LinearLayout deliveryFeeLayout;
    private LinearLayout offerLayout;
    private TextView offerText;
    private TextView offerTitleText;
    private LinearLayout greetPreLayout;
    private TextView greetPreText;
    private EditText messageEdit;
    private EditText requestEdit;
    private TextView messageLimitText;
    private TextView requestLimitText;
    private TextView totalPriceText;
    private Button payButton;
    private TextView continueShopButton;
    private TextView toStoreButton;

    /**
     * Rows given to flowerAdapter when it is created; onHandleMessage clears and refills this list
     * in place and then calls notifyDataSetChanged, so the list object is never replaced.
     */
    private List<CheckOutListItem> checkOutItems;
    private CheckOutItemAdapter flowerAdapter;
    /**
     * Id of an order sent to the purchase flow but not yet confirmed; a non-empty value makes
     * onResume check payment instead of reloading the cart, and a failed check resets it to null.
     */
    private String pendingOrderId;
    /**
     * Integral total of the cart from the last successful load, compared against the user's
     * balance before an order is created.
     */
    private int totalIntegral;

    /**
     * Message types posted by the request callbacks and dispatched in onHandleMessage.
     */
    private final int MSG_LOAD_CART = 1;
    private final int MSG_CHANGE_NUMBER = 2;
    private final int MSG_DELETE_GIFT = 3;
    private final int MSG_CREATE_ORDER = 4;
    private final int MSG_CHECK_SUCCESS_ORDER = 5;
    private final int MSG_CHECK_ORDER_TIPS = 6;
    /**
     * Shown as the denominator of the two character counters; in this class it only feeds that
     * text, so 12 typed characters show 12/250.
     */
    private final int MAX_TEXT_LENGTH = 250;

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        HttpRespObject resp = (HttpRespObject) msg.obj;
        switch (msg.what){
            // A successful quantity change or delete reloads the whole cart so the totals come
            // from the server; a failure only shows the error text and leaves the list as it was.
            case MSG_DELETE_GIFT:
            case MSG_CHANGE_NUMBER:{
                if(resp.isSuccess){
                    loadCartGift();
                }else{
                    ToastUtil.showToast(activity, resp.errMsg);
                }
            }break;
            // Cart result, where data holds a CheckOutItem. With gifts, the body and pay bar are
            // shown and rebuilt; with data but no gifts, the empty page is shown; a success with
            // null data changes nothing except closing the progress dialog.
            case MSG_LOAD_CART:{
                dismissProgressDialogs();
                if(resp.isSuccess){
                    if(resp.data != null){
                        // The rows are cleared only once a successful response with data arrives,
                        // so a failed reload keeps the previous rows for the error branch below.
                        checkOutItems.clear();
                        CheckOutItem item = (CheckOutItem) resp.data;
                        if(item.itemInfo.giftList != null && item.itemInfo.giftList.length > 0){
                            bodyScrollView.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            errorContainer.setVisibility(View.GONE);

                            // Each gift becomes one Gift row, in the order the server sent them.
                            for(int i = 0; i < item.itemInfo.giftList.length; i++){
                                CartGiftItem giftItem = item.itemInfo.giftList[i];
                                CheckOutListItem listItem = new CheckOutListItem();
                                listItem.type = CheckOutListItem.Type.Gift;
                                listItem.gift = giftItem;
                                checkOutItems.add(listItem);
                            }

                            // The greeting card is added as a single Card row after all gifts and
                            // also reveals the preview link, but only when it has a non-empty
                            // name.
                            if(item.itemInfo.greetingCartInfo != null && !TextUtils.isEmpty(item.itemInfo.greetingCartInfo.greetingCardName)){
                                greetPreLayout.setVisibility(View.VISIBLE);

                                CheckOutListItem listItem = new CheckOutListItem();
                                listItem.type = CheckOutListItem.Type.Card;
                                listItem.card = item.itemInfo.greetingCartInfo;
                                checkOutItems.add(listItem);
                            }else{
                                greetPreLayout.setVisibility(View.GONE);
                            }

                            flowerAdapter.notifyDataSetChanged();

                            // The integral line appears only for a positive total: 0 hides it,
                            // while 30 shows the formatted checkout_total_integral text. The value
                            // is stored in either case for the later balance check.
                            if(item.itemInfo.totalIntegral > 0){
                                totalIntegralText.setVisibility(View.VISIBLE);
                                totalIntegralText.setText(getString(R.string.checkout_total_integral, item.itemInfo.totalIntegral));
                            }else{
                                totalIntegralText.setVisibility(View.GONE);
                            }
                            totalIntegral = item.itemInfo.totalIntegral;

                            //List Footer Info
                            if(item.totalQuantity > 1){
                                // The plural label is used when more than one item is in the cart:
                                // 3 uses checkout_sub_totals, while 1 or 0 uses
                                // checkout_sub_total.
                                subTotalSumText.setText(activity.getString(R.string.checkout_sub_totals, item.totalQuantity));
                            }else{
                                subTotalSumText.setText(activity.getString(R.string.checkout_sub_total, item.totalQuantity));
                            }
                            subTotalText.setText(activity.getString(R.string.my_cart_price, item.totalGiftPrice));
                            // A missing ship-fee block is shown as a price of 0 rather than left
                            // blank.
                            deliveryFeeText.setText(activity.getString(R.string.my_cart_price, (item.itemInfo.shipFeeInfo == null ? "0" : item.itemInfo.shipFeeInfo.shipFeeTotalPrice)));

                            // An empty special price hides the offer row; otherwise the price is
                            // shown with a leading minus sign as a discount.
                            if(TextUtils.isEmpty(item.itemInfo.specialOfferInfo.specialPrice)){
                                offerLayout.setVisibility(View.GONE);
                            }else{
                                offerLayout.setVisibility(View.VISIBLE);
                                offerText.setText("-" + activity.getString(R.string.my_cart_price, item.itemInfo.specialOfferInfo.specialPrice));
                            }

                            totalPriceText.setText(activity.getString(R.string.my_cart_price, item.itemInfo.totalPrice));

                            // The offer title shows the greeting card name when there is one;
                            // otherwise it keeps the text it already had.
                            if(item.itemInfo.greetingCartInfo != null && !TextUtils.isEmpty(item.itemInfo.greetingCartInfo.greetingCardName)){
                                offerTitleText.setText(item.itemInfo.greetingCartInfo.greetingCardName);
                            }
                        }else{
                            bodyScrollView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            errorContainer.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // On a failed load, rows from an earlier success stay visible and a toast is
                    // shown; the full error page with its retry button appears only when the list
                    // is empty.
                    if (checkOutItems.size() > 0) {
                        flowerAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(activity, resp.errMsg);
                    }else{
                        // 显示错误页
                        bodyScrollView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        errorContainer.setVisibility(View.VISIBLE);
                    }
                }
            }break;
            // Order result: on success data is the order id string, which is passed to the
            // purchase flow and remembered so onResume can verify payment once the user returns.
            case MSG_CREATE_ORDER:{
                dismissProgressDialogs();
                if(resp.isSuccess){
                    // 调起支付
                    String orderId = (String)resp.data;
                    // The purchase flow gets the flower-gift order type code and the order id,
                    // with the two middle arguments left empty.
                    QnModule.getInstance().buyCreditWithExtra(activity, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.FlowerGift), "", "", orderId);
                    pendingOrderId = orderId;
                }else{
                    // A failure whose errno equals 90040 gets a dedicated dialog whose continue
                    // action opens continue shopping for this anchor and closes checkout; other
                    // failures show the server message, or a generic send-failed text when that is
                    // empty.
                    if(!TextUtils.isEmpty(resp.errno) && resp.errno.equals("90040")){
                        FlowerGiftSendSameEmptyDialog dialog = new FlowerGiftSendSameEmptyDialog(activity){
                            @Override
                            public void onContinueShopping() {
                                FlowersContinueShopping2024Activity.launchSimple(context, anchorId, false);
                                CheckOutActivity.this.finish();
                            }
                        };
                        dialog.show();
                    }else {
                        String errmsg = TextUtils.isEmpty(resp.errMsg) ? getString(R.string.send_fail) : resp.errMsg;
                        showErrorDialog(errmsg);
                    }
                    break;
                }
            }
            break;
            // Tips result, where data is the isTips boolean. True asks the user to confirm in a
            // dialog naming the anchor; both continue and false go on to the balance check, while
            // cancel ends the chain.
            case MSG_CHECK_ORDER_TIPS:{
                dismissProgressDialogs();
                if (resp.isSuccess) {
                    if ((boolean) resp.data) {
                        new AlertDialog.Builder(CheckOutActivity.this)
                                .setMessage(getString(R.string.checkout_check_order_tips, anchorName, anchorId))
                                .setCancelable(true)
                                .setPositiveButton(getResources().getString(R.string.common_continue), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        checkIntegralThenCreateOrder();
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        checkIntegralThenCreateOrder();
                    }
                } else {
                    String errMsg = TextUtils.isEmpty(resp.errMsg) ? getString(R.string.send_fail) : resp.errMsg;
                    showErrorDialog(errMsg);
                }
            }
            break;
            // Payment check: success opens the in-progress delivery list and closes checkout.
            case MSG_CHECK_SUCCESS_ORDER:{
                dismissProgressDialogs();
                if(resp.isSuccess){
                    // 跳转至进行中礼物列表
                    DeliveryListActivity.launch(activity);
                    finish();
                }else{
                    // Clearing the id before reloading stops the next onResume from checking the
                    // same order again.
                    pendingOrderId = null;
                    loadCartGift();
                }
            }break;
        }
    }

    /**
     * Reports whether the text box's content overflows its visible height. The range is the
     * laid-out text height minus the box height less top and bottom padding: 600 px of text in a
     * 300 px box with 20 px padding on each side gives 600 - 260 = 340, so scrollY 0 yields true;
     * 100 px of text gives -160 and false.
     */
    private boolean isTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() -
                (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * Fetches the user's current integral balance and then either blocks the order or creates it.
     * The request callback feeds an Observable, and observeOn moves both the success and error
     * consumers to the main thread so they can show dialogs.
     */
    private void checkIntegralThenCreateOrder() {
        //加载提示
        showProgressDialog("");
        Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
            @Override
            public void subscribe(final ObservableEmitter<OtherGetCountItem> emitter) throws Exception {
                // Only the sixth flag is true; the other fifteen are false.
                RequestOperator.getInstance().GetCount(
                        false, false, false, false, false,
                        true, false,false, false, false,
                        false, false,false, false, false,
                        false, new OnOtherGetCountCallback() {
                            @Override
                            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem countItem) {
                                // An error is emitted when countItem is null, whatever isSuccess
                                // says. In that case the progress dialog is dismissed and an
                                // error message is shown.
                                if(countItem != null){
                                    emitter.onNext(countItem);
                                }else{
                                    emitter.onError(new Exception(errmsg));
                                }
                            }
                        });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OtherGetCountItem>() {
                    @Override
                    public void accept(OtherGetCountItem getIncomeItem) throws Exception {
                        dismissProgressDialogs();
                        // The order goes ahead only when the balance covers the cart total: a
                        // total of 120 against a balance of 100 shows the top-up dialog, while 100
                        // against 100 creates the order.
                        if(totalIntegral > getIncomeItem.integral){
                            //展示引导充值弹框
                            showIntegralDialog(getString(R.string.checkout_check_add_order_no_integral), getIncomeItem.integral);
                        }else {
                            //创建订单
                            createGiftOrder();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgressDialogs();
                        String errMsg = TextUtils.isEmpty(throwable.getMessage()) ? getString(R.string.send_fail) : throwable.getMessage();
                        showErrorDialog(errMsg);
                    }
                });
    }

    /**
     * Asks the server, for this anchor, whether to show the order tips dialog; the answer arrives
     * as MSG_CHECK_ORDER_TIPS with the boolean in resp.data.
     */
    private void checkOrderTips(){
        //加载提示
        showProgressDialog("");

        RequestOperator.getInstance().CheckOrderTips(anchorId, new OnCheckOrderTipsCallback() {
            @Override
            public void onCheckOrderTips(boolean isSuccess, String errno, String errmsg, boolean isTips) {
                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, isTips);
                Message msg = Message.obtain();
                msg.what = MSG_CHECK_ORDER_TIPS;
                msg.obj = resp;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Fills in the anchor name and photo from the lady-detail query when the intent lacked them; a
     * failure or a null detail leaves the header unchanged.
     */
    private void loadAnchorDetail(){
        LadyDetailManager.getInstance().queryLadyDetail(anchorId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
            @Override
            public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail ladyDetail) {
                if(isSuccess){
                    // View updates are posted to rootLayout so they run on the UI thread,
                    // whichever thread delivers the callback.
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if(ladyDetail != null){
                                anchorName = ladyDetail.firstname;
                                anchorNameText.setText(anchorName);

                                anchorImgUrl = ladyDetail.photoURL;
                                anchorImage.loadPhotoUrl(anchorImgUrl, activity.getResources().getDimensionPixelSize(R.dimen.my_cart_anchor_img_size));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the cart for this anchor and posts the result as MSG_LOAD_CART. It is called from
     * onResume, from the retry button, after quantity or delete changes and after a failed payment
     * check.
     */
    private void loadCartGift(){
        // 加载提示
        showProgressDialog("");

        RequestOperator.getInstance().CheckOutCartGift(anchorId, new OnCheckOutCartGiftCallback() {
            @Override
            public void onCheckOutCartGift(boolean isSuccess, String errno, String errmsg, CheckOutItem checkOutItem) {
                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, checkOutItem);
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_CART;
                msg.obj = resp;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Asks whether pendingOrderId was paid; onResume calls it only while pendingOrderId is
     * non-empty.
     */
    private void checkSuccessOrder(){
        // 查询订单是否支付成功
        // 加载提示
        showProgressDialog("");

        RequestOperator.getInstance().CheckIsSuccessOrder(anchorId, pendingOrderId, new OnCheckIsSuccessOrderCallback() {
            @Override
            public void onCheckIsSuccessOrder(boolean isSuccess, String errno, String errmsg, CheckGiftOrderPayInfoItem payInfoItem) {
                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, payInfoItem);
                Message msg = Message.obtain();
                msg.what = MSG_CHECK_SUCCESS_ORDER;
                msg.obj = resp;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Looks up every view and attaches the resize, touch and text listeners; initData and
     * bindClickListeners both use the fields set here.
     */
    private void initViews(){
        // 设置工具栏
        setWhiteAppBarStyle();
        setTitleText("Check Out");

        rootLayout = findViewById(R.id.sl_root);
        rootLayout.addOnResizeListener(this);
        totalIntegralText = findViewById(R.id.tv_total_integral);
        anchorNameText = findViewById(R.id.tvName);
        anchorImage = findViewById(R.id.img_anchor);
        flowersRecyclerView = findViewById(R.id.rcv_flowers);
        subTotalSumText = findViewById(R.id.tv_sub_total_sum);
        subTotalText = findViewById(R.id.tv_sub_total);
        deliveryFeeText = findViewById(R.id.tv_delivery_fee);
        offerTitleText = findViewById(R.id.tv_offer_title);
        offerText = findViewById(R.id.tv_offer);
        messageLimitText = findViewById(R.id.tv_message_limit);
        requestLimitText = findViewById(R.id.tv_request_limit);
        bodyScrollView = findViewById(R.id.sv_body);
        bottomLayout = findViewById(R.id.ll_bottom);
        emptyLayout = findViewById(R.id.ll_empty);
        errorContainer = findViewById(R.id.llErrorContainer);
        retryButton2 = findViewById(R.id.btnRetry);

        totalPriceText = findViewById(R.id.tv_total_price);
        greetPreLayout = findViewById(R.id.ll_greet_pre);
        deliveryFeeLayout = findViewById(R.id.ll_delivery_fee);
        offerLayout = findViewById(R.id.ll_offer);
        greetPreText = findViewById(R.id.tv_greet_pre);
        greetPreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        messageEdit = findViewById(R.id.et_message);
        messageEdit.setOnTouchListener(this);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the counter after every edit; deleting everything shows 0/250.
                messageLimitText.setText(editable.length() + "/" + MAX_TEXT_LENGTH);
            }
        });
        requestEdit = findViewById(R.id.et_request);
        requestEdit.setOnTouchListener(this);
        requestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                requestLimitText.setText(editable.length() + "/" + MAX_TEXT_LENGTH);
            }
        });
        payButton = findViewById(R.id.btn_pay_now);
        continueShopButton = findViewById(R.id.btn_continue_shop);
        toStoreButton = findViewById(R.id.btn_to_store);
    }

    /**
     * Shows a single-button message dialog, but only while the activity is resumed; otherwise
     * nothing is shown.
     */
    private void showErrorDialog(String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(text)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        if (isActivityResumed()) {
            builder.create().show();
        }
    }

    /**
     * Shows the given balance under a title, with the top button labelled OK; both button handlers
     * do nothing.
     */
    private void showIntegralDialog(String title, int integral){
        FlowerGiftCommonTipDialog integralDialog = new FlowerGiftCommonTipDialog(activity) {
            @Override
            public void onTopButtonClick() {

            }

            @Override
            public void onBottomButtonClick() {

            }
        };
        integralDialog.setTitleText(title);
        integralDialog.showBalance(integral);
        integralDialog.setTopButtonBlue();
        integralDialog.setTopButtonText(activity.getString(R.string.common_btn_ok));
        integralDialog.show();
    }

    /**
     * Reads the anchor id, name and photo from the launch extras, then builds the list. The name
     * and photo are shown straight away when present.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(KEY_ANCHOR_ID)){
                anchorId = bundle.getString(KEY_ANCHOR_ID);
            }

            if(bundle.containsKey(KEY_ANCHOR_NAME)){
                anchorName = bundle.getString(KEY_ANCHOR_NAME);
                anchorNameText.setText(anchorName);
            }

            if(bundle.containsKey(KEY_ANCHOR_IMG)){
                anchorImgUrl = bundle.getString(KEY_ANCHOR_IMG);
                anchorImage.loadPhotoUrl(anchorImgUrl, activity.getResources().getDimensionPixelSize(R.dimen.my_cart_anchor_img_size));
            }

            // If either value is empty, one detail query refreshes both.
            if(TextUtils.isEmpty(anchorName) || TextUtils.isEmpty(anchorImgUrl)){
                loadAnchorDetail();
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        flowersRecyclerView.setLayoutManager(manager);
        flowersRecyclerView.setNestedScrollingEnabled(false);

        // The adapter receives anchorId here, so the id must be read from the extras above before
        // this point.
        checkOutItems = new ArrayList<>();
        flowerAdapter = new CheckOutItemAdapter(activity, checkOutItems, anchorId);
        flowerAdapter.setListener(this);
        flowersRecyclerView.setAdapter(flowerAdapter);
    }

    private void bindClickListeners(){
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message stops payment with the checkout_create_error_tip1 dialog before
                // any request is sent.
                if(messageEdit.length() == 0){
                    showErrorDialog(getString(R.string.checkout_create_error_tip1));
                    return;
                }

                // Starts the ordering chain: tips check, then balance check, then order creation.
                checkOrderTips();
            }
        });

        continueShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue shopping and go-to-store both finish checkout after launching the next
                // screen, so back does not return here.
                FlowersContinueShoppingRouter.openContinueShoppingWithFlag(activity, anchorId, false);
                finish();
            }
        });

        toStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlowersStoreListActivity.start(activity);
                finish();
            }
        });

        // Opens the greeting card preview with the typed message and the logged-in user's first
        // name, after the same empty-message check as pay.
        greetPreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(messageEdit.length() == 0){
                    showErrorDialog(getString(R.string.checkout_create_error_tip1));
                    return;
                }
                // 打开贺卡预览
                GreetingPreviewActivity.start(activity, messageEdit.getText().toString(), LoginManager.getInstance().getLoginParam().item.firstname);
            }
        });

        retryButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCartGift();
            }
        });
    }

    /**
     * Sends the message and special-request texts to create the order, and the order id comes back
     * as MSG_CREATE_ORDER; this is reached only after the balance check passes.
     */
    private void createGiftOrder(){
        //加载提示
        showProgressDialog("");

        RequestOperator.getInstance().CreateGiftOrder(anchorId,
                messageEdit.getText().toString(),
                requestEdit.getText().toString(),
                new OnCreateGiftOrderCallback() {
                    @Override
                    public void onCreateGiftOrder(boolean isSuccess, String errno, String errmsg, String orderInfo) {
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, orderInfo);
                        Message msg = Message.obtain();
                        msg.what = MSG_CREATE_ORDER;
                        msg.obj = resp;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Launches checkout with the anchor's id, name and photo URL under the keys initData reads.
     */
    public static void start(Context context, String anchorId, String anchorName, String anchorImgUrl){
        Intent intent = new Intent(context, CheckOutActivity.class);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_IMG, anchorImgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_qn_check_out);

        // Order matters: views must exist before initData writes the anchor header and list, and
        // before the listeners are bound.
        initViews();
        initData();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the resize listener so the layout stops calling back into this destroyed
        // activity.
        if(rootLayout != null){
            rootLayout.removeOnResizeListener(this);
        }
    }

    @Override
    public void OnSoftClose() {
        // Restores the pay bar hidden by OnSoftPop and asks the root layout to take focus away
        // from the text box.
        bottomLayout.setVisibility(View.VISIBLE);
        rootLayout.requestFocus();
    }

    /**
     * Hides the pay bar while the keyboard is up; the height is not used.
     */
    @Override
    public void OnSoftPop(int height) {
        // 隐藏底部支付模块
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on first show and after returning from the purchase flow: an order awaiting
     * confirmation is checked, otherwise the cart is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否有待查询的订单
        if(!TextUtils.isEmpty(pendingOrderId)){
            checkSuccessOrder();
        }else{
            loadCartGift();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While a text box has overflowing content, its parent is told not to intercept touches so
        // the box scrolls its own text instead of the page; the lock is released on ACTION_UP.
        boolean isScrollEvent =
                (view.getId() == R.id.et_message && isTextScrollable(messageEdit)) ||
                        (view.getId() == R.id.et_request && isTextScrollable(requestEdit));
        if (isScrollEvent) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, such as cursor
        // placement and scrolling.
        return false;
    }

    /**
     * Adapter callback for a quantity change; it sends the new number and posts MSG_CHANGE_NUMBER,
     * which reloads the cart on success. No progress dialog is shown until that reload starts.
     */
    @Override
    public void onChangeGiftSum(String giftName, CartGiftItem giftItem, int number) {
        RequestOperator.getInstance().ChangeCartGiftNumber(giftName, giftItem.giftId, number, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = MSG_CHANGE_NUMBER;
                msg.obj = resp;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Adapter callback for removing a gift; the result is posted as MSG_DELETE_GIFT and handled
     * the same way as a quantity change.
     */
    @Override
    public void onDelGift(String giftName, CartGiftItem giftItem) {
        RequestOperator.getInstance().RemoveCartGift(giftName, giftItem.giftId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = MSG_DELETE_GIFT;
                msg.obj = resp;
                handler.sendMessage(msg);
            }
        });
    }
}
