/*
 * Shows the flower-gift store for one lady (anchorId), with her name and photo in a custom title
 * bar and a checkout button that carries a cart-count badge. A tap in the store list goes through
 * onGiftAdd, then addCartGift, then a MSG_ADD_CART_GIFT message to onHandleMessage; on success a
 * fly-to-cart animation runs toward the checkout button and the store list then reloads, and on
 * failure an error helper takes over. The badge number is set only by the fragment's
 * onCountChange, and onBackPressed reads it to decide whether to ask about the unfinished order.
 * onCreate must build the title bar before the store list, since the fragment's callbacks write to
 * cartBadge.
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

import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.FlowerGiftCommonTipDialog;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.ShoppingCarAnimUtil;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyCircleImageView;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/** 继续购物页面
 */
public class FlowersContinueShoppingActivity extends BaseActionBarFragmentActivity{

    /**
     * Message codes that carry request-callback results to onHandleMessage through the handler, so
     * the views are only updated there.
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

    private String anchorId = "";
    /**
     * anchorName and anchorPhotoUrl are filled only when lady details arrive with a non-null body;
     * until then, checkout and the error helper receive empty strings.
     */
    private String anchorName = "";
    private String anchorPhotoUrl = "";
    private boolean fromLadyProfile = false;
    /**
     * Result of an earlier add-gift passed in at launch; it is null through launchSimple, and then
     * scheduleErrorCheck does nothing.
     */
    private FlowersAddGiftResponseBean responseBean;

    private LadyCircleImageView anchorPhoto;
    private TextView anchorNameView;
    private Button checkoutButton;
    private Badge cartBadge;
    private FlowersStoreListQNFragment storeListFragment;
    private FlowersGiftAddCartErrorHelper addCartErrorHelper;

    /**
     * Lets only one add-to-cart run at a time: set in onGiftAdd, cleared on request failure or at
     * the end of the animation.
     */
    private boolean addingGift;
    /**
     * Kept from the tap, because the animation only starts once the request succeeds.
     */
    private View animStartView;
    private String animImageUrl;

    /**
     * Waits 1000 ms before asking the helper to show the launch-time response, so
     * addCartErrorHelper, created in initData after this call, exists by then.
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

    private void setupStoreList() {
        storeListFragment = new FlowersStoreListQNFragment();
        storeListFragment.setKeyword(anchorId);
        storeListFragment.setMainListener(new OnFlowersStoreMainListener() {

            @Override
            public void onGiftAdd(FlowerGiftItem item, View startView) {
                // A tap that comes while an add is in flight is ignored rather than queued.
                if (addingGift) {
                    return;
                }
                // The item supplies the gift id and image, and startView supplies the animation
                // start point and size; if either is missing, nothing is sent.
                if (item != null && startView != null) {
                    // 设置动画参数
                    addingGift = true;
                    animStartView = startView;
                    animImageUrl = item.giftImg;
                    // 执行添加礼物逻辑
                    addCartGift(anchorId, item.giftId);
                }
            }

            @Override
            public void onCountChange(int selectCount) {
                // The badge shows whatever count the store fragment reports; this screen does not
                // count cart items itself.
                cartBadge.setBadgeNumber(selectCount);
            }

            @Override
            public void onRefreshClicked() {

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
        View rightView = LayoutInflater.from(activity).inflate(R.layout.layout_continue_shopping_title, getAppBar(), false);
        LinearLayout.LayoutParams rightViewlayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        getAppBar().setCustomTitle(rightView, rightViewlayoutParams);

        anchorPhoto = (LadyCircleImageView) rightView.findViewById(R.id.img_lady_photo);
        anchorNameView = (TextView) rightView.findViewById(R.id.tvName);
        checkoutButton = (Button) rightView.findViewById(R.id.btn_checkout);
        // Clicks on the checkout button are routed to this activity's onClick.
        checkoutButton.setOnClickListener(this);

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
                // message types share one RequestBaseResponse shape.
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

    private void dismissAddCartError(){
        if (addCartErrorHelper != null){
            addCartErrorHelper.dismissAddCartError(anchorName);
        }
    }

    /**
     * Plain start with no intent flags, so each call adds a new instance on top of the task.
     */
    public static void launch(Context context, String anchorId, FlowersAddGiftResponseBean responseBean, boolean fromLadyProfile) {
        Intent intent = new Intent(context, FlowersContinueShoppingActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_RESPONSE_BEAN, responseBean);
        intent.putExtra(EXTRA_ENTERANCE, fromLadyProfile);
        context.startActivity(intent);
    }

    public static void launchSimple(Context context, String anchorId, boolean fromLadyProfile) {
        launch(context, anchorId, null, fromLadyProfile);
    }

    private void initData(){
        // The helper's "continue shopping" action switches the store list to its All tab, if the
        // fragment exists.
        addCartErrorHelper = new FlowersGiftAddCartErrorHelper(activity, anchorId,
                new FlowersGiftAddCartErrorHelper.OnDialogClickEventListener() {
                    @Override
                    public void onGoContinueShopping() {
                        if (storeListFragment != null){
                            storeListFragment.switchToAllTab();
                        }
                    }
                });
        queryLadyDetail();
    }

    /**
     * 添加礼物到购物车
     */
    private void addCartGift(String anchorId, final String giftId) {
        // Quantity is always 1; the callback packs success, error fields and num into a message,
        // and the failure branch reads num back as an Integer.
        RequestOperator.getInstance().AddCartGift(anchorId, giftId, 1, new OnAddCartGiftCallback() {
            @Override
            public void onAddCartGift(boolean success, String errno, String errmsg, int num) {
                RequestBaseResponse response = new RequestBaseResponse(success, errno, errmsg, num);
                Message message = Message.obtain();
                message.obj = response;
                message.what = MSG_ADD_CART_GIFT;
                handler.sendMessage(message);
            }
        });
    }

    private String getTrackingSource(){
        return fromLadyProfile?
                "Ladyprofile"
                :"Store";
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
                    // Only the name, shortened by truncateSpecifiedLenString with limit 10, is
                    // shown.
                    anchorNameView.setText(StringUtil.truncateSpecifiedLenString(anchorName, 10));
                    anchorPhoto.loadPhotoUrl(ladyDetail.photoMinURL);
                }
                break;
            case MSG_ADD_CART_GIFT:
                // The animation flies from the tapped store view to the checkout button, sized
                // like the start view; its end clears addingGift and reloads the store list, which
                // is presumably where an updated count reaches onCountChange.
                if (response.isSuccess) {
                    //只有成功才会走到此处
                    new ShoppingCarAnimUtil
                            .Builder()
                            .with(this)
                            .startView(animStartView)
                            .endView(checkoutButton)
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

                                    if (storeListFragment != null) {
                                        storeListFragment.onLoadStart();
                                    }
                                }
                            })
                            .build()
                            .startAnim();
                } else {
                    // The guard is cleared before the helper shows the error, so the user can try
                    // again at once.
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
        if (requestCode == FlowersStoreListQNFragment.GIFT_DETAIL_REQUEST_CODE
                && resultCode == RESULT_OK) {
            boolean changeTab = false;
            if (data != null){
                changeTab = data.getBooleanExtra("change_to_all_tab", false);
            }
            if (changeTab){
                if (storeListFragment != null){
                    storeListFragment.switchToAllTab();
                }
            }else{
                if (storeListFragment != null){
                    storeListFragment.onLoadStart();
                }
                dismissAddCartError();
            }
        }
    }

    /**
     * Created on first use and reused on later back presses; onDestroy destroys it and clears the
     * field.
     */
    private FlowerGiftCommonTipDialog unfinishedOrderDialog;
    private void showUnfinishedOrderDialog() {
        if (unfinishedOrderDialog == null) {
            (unfinishedOrderDialog = new FlowerGiftCommonTipDialog(FlowersContinueShoppingActivity.this.activity) {
                @Override
                public void onBottomButtonClick() {
                    FlowersContinueShoppingActivity.this.finish();
                }

                @Override
                public void onTopButtonClick() {
                    CheckOutActivity.start(context, anchorId, anchorName, anchorPhotoUrl);
                    AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking",
                            "21002", getTrackingSource());
                }
            }).setTitleText("You have unfinished order, settle now?");


            unfinishedOrderDialog.setTopButtonGreen();
            unfinishedOrderDialog.setTopButtonText(FlowersContinueShoppingActivity.this.activity.getString(R.string.Checkout));
            unfinishedOrderDialog.setBottomButtonText(FlowersContinueShoppingActivity.this.activity.getString(R.string.continue_to_exit));
        }

        unfinishedOrderDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The badge number serves as the cart count, so back shows the dialog whenever the badge
        // is above zero.
        int cartCount = cartBadge.getBadgeNumber();
        if (cartCount > 0) {
            showUnfinishedOrderDialog();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_button_back) {
            onBackPressed();
        }else if (id == R.id.btn_checkout) {
            CheckOutActivity.start(activity,anchorId,anchorName,anchorPhotoUrl);
            AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking",
                    "21001", getTrackingSource());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_fl_content_normal);

        // Steps run in order: extras first, so anchorId is set before the store list, the error
        // helper and the detail query use it.
        readIntentExtras();
        setupTitleBar();
        setupStoreList();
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
}
