/*
 * Shows the flower-gift store for one lady (anchorId), with her name and photo in a custom title
 * bar, a checkout button with a cart-count badge, and a footer view that holds the cart. A tap in
 * the store list goes through onGiftAdd, then addCartGift, then a MSG_ADD_CART_GIFT message to
 * onHandleMessage, which puts the gift into the footer; the footer's onGiftAddSuccess starts the
 * fly-to-cart animation, and its end clears addingGift and refreshes the badge. Lady details
 * arrive the same way, through queryLadyDetail and MSG_LADY_DETAIL. onCreate must set up the title
 * bar before anything touches cartBadge or checkoutButton, and the footer view before initData
 * calls setWomenId on it.
 */
package com.quatelin.dating.flowergift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.FlowerGiftCommonTipDialog;
import com.quatelin.dating.flowergift.view.FGiftsSelectedView;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.ShoppingCarAnimUtil;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyCircleImageView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 继续购物页面
 */
public class FlowersContinueShopping2024Activity extends BaseActionBarFragmentActivity {

    /**
     * Message codes that carry request-callback results to onHandleMessage through the handler, so
     * the views are only updated there and never inside the callbacks.
     */
    private static final int MSG_LADY_DETAIL = 20;
    private static final int MSG_ADD_CART_GIFT = 21;

    /**
     * Intent extra keys written by launch and read by readIntentExtras; both sides must use the
     * same strings.
     */
    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_RESPONSE_BEAN = "responseBean";
    private static final String EXTRA_ENTERANCE = "enterance";

    /**
     * Bundle key under which the requested CartGiftItem travels with the add-cart message, so the
     * success branch knows which gift to put into the footer.
     */
    private static final String KEY_GIFT_ITEM_TO_ADD = "KEY_GIFT_ID_TO_ADD";

    /**
     * Replaced in readIntentExtras by getStringExtra, which gives null when the extra is missing.
     */
    private String anchorId = "";
    /**
     * anchorName and anchorPhotoUrl are filled only when MSG_LADY_DETAIL arrives with a non-null
     * body; until then, checkout and the error helper receive empty strings.
     */
    private String anchorName = "";
    private String anchorPhotoUrl = "";
    private boolean fromLadyProfile = false;
    /**
     * Result of an earlier add-gift passed in at launch; it is null when started through
     * launchSimple, and then scheduleErrorCheck does nothing.
     */
    private FlowersAddGiftResponseBean responseBean;

    private LadyCircleImageView anchorPhoto;
    private TextView anchorNameView;
    private Button checkoutButton;
    private Badge cartBadge;
    private FGiftsSelectedView selectedGiftsView;
    private FlowersStoreListQN2024Fragment storeListFragment;
    private FlowersGiftAddCartErrorHelper addCartErrorHelper;

    /**
     * Lets only one add-to-cart run at a time: set in onGiftAdd, cleared on request failure or
     * when the animation ends.
     */
    private boolean addingGift;
    /**
     * Saved when the gift is tapped, because the animation only starts after the request and the
     * footer update have finished.
     */
    private View animStartView;
    private String animImageUrl;

    /**
     * Waits 1000 ms, then lets the error helper show the outcome of the launch-time response. The
     * delay means the task runs after initData (called later in onCreate) has created
     * addCartErrorHelper.
     */
    private void scheduleErrorCheck() {
        if (responseBean != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addCartErrorHelper.handleAddCartResponse(anchorName, responseBean);
                }
            }, 1000L);
        }
    }

    private void setupSelectedView() {
        selectedGiftsView = new FGiftsSelectedView(activity);
        selectedGiftsView.setOnGiftEventListener(new FGiftsSelectedView.OnGiftEventListener() {

            @Override
            public void onGiftDelClicked(CartGiftItem cartGiftItem, int cartSize) {
                // The badge is recomputed from the footer's own count; when the last item is
                // deleted (cartSize 0), the helper shows its empty-cart dialog.
                refreshCartCount();
                if (cartSize == 0 && addCartErrorHelper != null) {
                    addCartErrorHelper.showEmptyCartDialog(anchorName);
                }
            }

            @Override
            public void onCheckoutClicked() {
                CheckOutActivity.start(activity, anchorId, anchorName, anchorPhotoUrl);
                // Checkout entrances are told apart by code: "21000" from the footer, "21001" from
                // the title button and "21002" from the unfinished-order dialog.
                AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking",
                        "21000",
                        getTrackingSource());
            }

            @Override
            public void onGiftAddSuccess(View addIconView) {
                playAddToCartAnim(addIconView);
            }
        });
        addFootView(selectedGiftsView);
    }

    private void setupStoreList() {
        storeListFragment = new FlowersStoreListQN2024Fragment();
        storeListFragment.setKeyword(anchorId);
        storeListFragment.setMainListener(new OnFlowersStoreMainListener() {

            @Override
            public void onGiftAdd(FlowerGiftItem item, View startView) {

                // Drops taps while an earlier add is still in flight, so a second gift cannot
                // overwrite animStartView and animImageUrl mid-way.
                if (FlowersContinueShopping2024Activity.this.addingGift) {
                    return;
                }
                // Both are needed: item gives the id and image, and startView gives the animation
                // start point and size.
                if (item != null && startView != null) {
                    // 设置动画参数
                    addingGift = true;
                    animStartView = startView;
                    animImageUrl = item.giftImg;
                    // 执行添加礼物逻辑
                    CartGiftItem giftItem = new CartGiftItem();
                    giftItem.giftId = item.giftId;
                    giftItem.giftNumber = 1;
                    giftItem.giftImg = item.giftImg;
                    addCartGift(anchorId, giftItem);
                }
            }

            @Override
            public void onCountChange(int selectCount) {
                // A count reported by the fragment drives the badge and button state directly,
                // without reading the footer.
                updateCheckoutButton(selectCount);
            }

            @Override
            public void onRefreshClicked() {
                // Refresh re-fetches both the footer's checkout list and the lady details.
                selectedGiftsView.getCheckOutList();
                queryLadyDetail();
            }
        });

        // Mounts the store list into the activity_fl_content container of the layout inflated in
        // onCreate.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_fl_content, storeListFragment)
                .commit();
    }

    private void setupTitleBar() {
        setWhiteAppBarStyle();
        View rightView = LayoutInflater.from(activity).inflate(R.layout.layout_continue_shopping_title_new, getAppBar(), false);
        LinearLayout.LayoutParams rightViewlayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        getAppBar().setCustomTitle(rightView, rightViewlayoutParams);

        anchorPhoto = (LadyCircleImageView) rightView.findViewById(R.id.img_lady_photo);
        anchorNameView = (TextView) rightView.findViewById(R.id.tvName);
        checkoutButton = (Button) rightView.findViewById(R.id.btn_checkout);
        // 防止重复点击
        Observable<Object> cartBtn = RxView.clicks(checkoutButton);
        cartBtn.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                CheckOutActivity.start(activity, anchorId, anchorName, anchorPhotoUrl);
                AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking",
                        "21001", getTrackingSource());
            }
        });

        // The badge is bound to the whole title view, anchored at its top end and shifted by 15
        // and 2 dp.
        cartBadge = new QBadgeView(activity).bindTarget(rightView);
        cartBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        BadgeHelper.setBaseStyle(activity, cartBadge);
        cartBadge.setGravityOffset(15, 2, true);
    }

    private void queryLadyDetail() {
        LadyDetailManager.getInstance().queryLadyDetail(anchorId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
            @Override
            public void OnQueryLadyDetailCallback(boolean success, String errno, String errmsg, LadyDetail ladyDetail) {
                // The lady detail is wrapped with the success flag and error fields so that both
                // message types share one RequestBaseResponse shape in onHandleMessage.
                RequestBaseResponse response = new RequestBaseResponse(success, errno, errmsg, ladyDetail);
                Message message = Message.obtain();
                message.obj = response;
                message.what = MSG_LADY_DETAIL;
                handler.sendMessage(message);
            }
        });
    }

    private void readIntentExtras() {
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        fromLadyProfile = getIntent().getBooleanExtra(EXTRA_ENTERANCE, false);
        responseBean = (FlowersAddGiftResponseBean) getIntent().getSerializableExtra(EXTRA_RESPONSE_BEAN);
    }

    /**
     * The animation runs from the tapped store view to the view handed back by the footer, and
     * takes its width and height from the start view; setAnimEnd is the only place a successful
     * add clears addingGift.
     */
    private void playAddToCartAnim(View imgGift) {
        new ShoppingCarAnimUtil
                .Builder()
                .with(this)
                .startView(animStartView)
                .endView(imgGift)
                .imageUrl(animImageUrl)
                .animWidth(animStartView.getWidth())
                .animHeight(animStartView.getHeight())
                .listener(new ShoppingCarAnimUtil.AnimListener() {
                    @Override
                    public void setAnimBegin(ShoppingCarAnimUtil anim) {
                    }

                    @Override
                    public void setAnimEnd(ShoppingCarAnimUtil anim) {
                        addingGift = false;
                        refreshCartCount();
                    }
                })
                .build()
                .startAnim();
    }

    private void refreshCartCount() {
        // Reads the cart size from the footer view rather than from the badge, so the badge
        // follows the footer after deletions and additions.
        int cartSize = selectedGiftsView.getCartGiftCount();
        updateCheckoutButton(cartSize);
    }

    /**
     * Zero disables the button and shows it grey; any other count, e.g. 3, shows badge 3 and a
     * green, enabled button.
     */
    private void updateCheckoutButton(int cartSize) {
        cartBadge.setBadgeNumber(cartSize);
        if (cartSize == 0) {
            checkoutButton.setEnabled(false);
            checkoutButton.setBackgroundResource(R.drawable.btn_fgifts_check_out_unable_bg);
            checkoutButton.setTextColor(getResources().getColor(R.color.color_868686));
        } else {
            checkoutButton.setEnabled(true);
            checkoutButton.setBackgroundResource(R.drawable.rectangle_solid_6cd42f_64bb30_radius_4);
            checkoutButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void dismissAddCartError(){
        if (addCartErrorHelper != null){
            addCartErrorHelper.dismissAddCartError(anchorName);
        }
    }

    public static void launch(Context context, String anchorId, FlowersAddGiftResponseBean responseBean, boolean fromLadyProfile) {
        Intent intent = new Intent(context, FlowersContinueShopping2024Activity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_RESPONSE_BEAN, responseBean);
        intent.putExtra(EXTRA_ENTERANCE, fromLadyProfile);
        // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
        // above it are closed instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void launchSimple(Context context, String anchorId, boolean fromLadyProfile) {
        launch(context, anchorId, null, fromLadyProfile);
    }

    private void initData() {
        // The helper is created here, after scheduleErrorCheck has posted its delayed task; its
        // "continue shopping" action switches the store list to its All tab.
        addCartErrorHelper = new FlowersGiftAddCartErrorHelper(activity, anchorId,
                new FlowersGiftAddCartErrorHelper.OnDialogClickEventListener() {
                    @Override
                    public void onGoContinueShopping() {
                        if (storeListFragment != null) {
                            storeListFragment.switchToAllTab();
                        }
                    }
                });
        queryLadyDetail();
        // Gives the footer the lady id it needs to load her cart.
        selectedGiftsView.setWomenId(anchorId);
    }

    /**
     * 添加礼物到购物车
     */
    private void addCartGift(String anchorId, CartGiftItem cartGiftItem) {
        Log.i("Jagger","2024Acitvity addToGiftCart() giftId:" + cartGiftItem.giftId);
        // Quantity is always 1; the callback turns the result into a message, with num in the
        // body, which the failure branch reads back as an Integer.
        RequestOperator.getInstance().AddCartGift(anchorId, cartGiftItem.giftId, 1, new OnAddCartGiftCallback() {
            @Override
            public void onAddCartGift(boolean success, String errno, String errmsg, int num) {
                RequestBaseResponse response = new RequestBaseResponse(success, errno, errmsg, num);
                Message message = Message.obtain();
                message.obj = response;
                message.what = MSG_ADD_CART_GIFT;
                // 传递参数
                Bundle bundle = new Bundle();
                // The request's CartGiftItem rides along in the message so the success branch can
                // add exactly that item to the footer.
                bundle.putSerializable(KEY_GIFT_ITEM_TO_ADD, cartGiftItem);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    private String getTrackingSource() {
        return fromLadyProfile ? "Ladyprofile" : "Store";
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // Every message is cast to RequestBaseResponse, so any new message code must also carry
        // one in obj.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_LADY_DETAIL:
                final LadyDetail ladyDetail = (LadyDetail) response.body;
                if (ladyDetail != null) {
                    anchorName = ladyDetail.firstname;
                    anchorPhotoUrl = ladyDetail.photoMinURL;
                    // The title reads "To: ", the name shortened by truncateSpecifiedLenString
                    // with limit 10, a space and the woman id.
                    anchorNameView.setText("To: " + StringUtil.truncateSpecifiedLenString(anchorName, 10) + " " + ladyDetail.womanid);

                    Log.i("Jagger","GET_DATA_CODE_ANCHOR_INFO:" + ladyDetail.photoMinURL);
                    anchorPhoto.loadPhotoUrl(ladyDetail.photoMinURL);
                }
                break;
            case MSG_ADD_CART_GIFT:
                // On success, addingGift stays set until the animation started through the footer
                // ends. On failure, it is cleared here and the error code, message and returned
                // num go to the helper.
                if (response.isSuccess) {
                    //只有成功才会走到此处
                    CartGiftItem cartGiftItem = (CartGiftItem) msg.getData().getSerializable(KEY_GIFT_ITEM_TO_ADD);
                    Log.i("Jagger","2024Acitvity GET_DATA_CODE_ADD_CART giftId:" + cartGiftItem.giftId);
                    selectedGiftsView.addGift(cartGiftItem);
                } else {
                    addingGift = false;
                    addCartErrorHelper.handleAddCartError(response.errno, response.errmsg, (Integer) response.body);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the gift-detail screen is handled: "change_to_all_tab" true
        // switches to the All tab; otherwise the list reloads and any add-cart error dialog is
        // dismissed.
        if (requestCode == FlowersStoreListQN2024Fragment.REQUEST_GIFT_DETAIL
                && resultCode == RESULT_OK) {
            boolean changeTab = false;
            if (data != null) {
                changeTab = data.getBooleanExtra("change_to_all_tab", false);
            }
            if (changeTab) {
                if (storeListFragment != null) {
                    storeListFragment.switchToAllTab();
                }
            } else {
                if (storeListFragment != null) {
                    storeListFragment.onLoadStart();
                }
                dismissAddCartError();
            }
        }
    }

    /**
     * Created on first use and reused; onDestroy destroys it and clears the field.
     */
    private FlowerGiftCommonTipDialog unfinishedOrderDialog;
    private void showUnfinishedOrderDialog() {
        if (unfinishedOrderDialog == null) {
            (unfinishedOrderDialog = new FlowerGiftCommonTipDialog(FlowersContinueShopping2024Activity.this.activity) {
                @Override
                public void onBottomButtonClick() {
                    FlowersContinueShopping2024Activity.this.finish();
                }

                @Override
                public void onTopButtonClick() {
                    CheckOutActivity.start(context, anchorId, anchorName, anchorPhotoUrl);
                    AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking",
                            "21002", getTrackingSource());
                }
            }).setTitleText("You have unfinished order, settle now?");


            unfinishedOrderDialog.setTopButtonGreen();
            unfinishedOrderDialog.setTopButtonText(FlowersContinueShopping2024Activity.this.activity.getString(R.string.Checkout));
            unfinishedOrderDialog.setBottomButtonText(FlowersContinueShopping2024Activity.this.activity.getString(R.string.continue_to_exit));
        }

        unfinishedOrderDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The badge number serves as the cart count, so back shows the unfinished-order dialog
        // whenever the badge is above zero.
        int cartCount = cartBadge.getBadgeNumber();
        if (cartCount > 0) {
            showUnfinishedOrderDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled here, because the checkout button has its own throttled
        // subscription.
        if (id == R.id.common_button_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_fl_content_normal);

        readIntentExtras();
        setupTitleBar();
        setupStoreList();
        setupSelectedView();
        // Safe to call before initData, because the posted task runs only 1000 ms later.
        scheduleErrorCheck();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unfinishedOrderDialog != null) {
            unfinishedOrderDialog.destroy();
            unfinishedOrderDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the footer's checkout list each time the screen is shown again, for example
        // after returning from checkout.
        selectedGiftsView.getCheckOutList();
    }
}
