/*
 * onCreate reads the lady and gift ids, keeps the add button disabled and requests the gift
 * detail. The detail request and the add-to-cart request both hand their results to handler as a
 * Message holding a RequestBaseResponse. onHandleMessage routes each result by its what code: a
 * loaded detail fills the views and enables the button, a successful add finishes with RESULT_OK,
 * and a failed add goes to FlowersGiftAddCartErrorHelper. With no lady id, the add button opens
 * the lady chooser instead of sending the cart request.
 */
package com.quatelin.dating.flowergift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.callServices.callme.CallMeLadyManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.OnGetFlowerGiftDetailCallback;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.FlowerGiftDetailItem;

import java.util.ArrayList;

/**
 * 鲜花礼品详情: shows one gift and adds it to the chosen lady's cart. Returns RESULT_OK after an
 * add, with "change_to_all_tab" set when the store should go back to its first type.
 */
public class FlowersGiftDetailActivity extends BaseActionBarFragmentActivity {

    /**
     * Intent extra keys; anchorId may be absent, which sends the add button to the lady chooser
     * instead of the cart request.
     */
    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_GIFT_ID = "giftId";
    /**
     * Result extra, set to true only from the error helper's continue-shopping callback.
     */
    private static final String EXTRA_CHANGE_TO_ALL_TAB = "change_to_all_tab";

    /**
     * Message codes that tell onHandleMessage which request a RequestBaseResponse came from.
     */
    private static final int MSG_GIFT_DETAIL = 1;
    private static final int MSG_ADD_CART = 2;

    private String anchorId;
    private String giftId;

    private SimpleDraweeView giftImage;
    private TextView nameText;
    private TextView priceText;
    private TextView originPriceText;
    private TextView descText;
    private Button addButton;

    private FlowersGiftAddCartErrorHelper addCartErrorHelper;

    /**
     * Started from an Activity, the screen runs for a result under requestCode. From any other
     * context it opens in a new task, requestCode goes unused and no result comes back.
     */
    public static void startWithAnchor(Context context, String anchorId, String giftId, int requestCode) {
        Intent intent = new Intent(context, FlowersGiftDetailActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_GIFT_ID, giftId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_flowers_gift_detail);
        setWhiteAppBarStyle();
        setTitleText(getString(R.string.flowers_gift_detail_title));

        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        giftId = getIntent().getStringExtra(EXTRA_GIFT_ID);

        giftImage = (SimpleDraweeView) findViewById(R.id.img_gift_detail);
        nameText = (TextView) findViewById(R.id.tv_gift_detail_name);
        priceText = (TextView) findViewById(R.id.tv_gift_detail_price);
        originPriceText = (TextView) findViewById(R.id.tv_gift_detail_price_origin);
        descText = (TextView) findViewById(R.id.tv_gift_detail_desc);
        addButton = (Button) findViewById(R.id.btn_gift_detail_add);
        // Stays disabled until a detail loads successfully, so nothing can be added before the
        // gift is shown; a failed load leaves it disabled.
        addButton.setEnabled(false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        // The helper keeps anchorId as read above. Its continue-shopping choice returns RESULT_OK
        // with change_to_all_tab set to true and closes this screen.
        addCartErrorHelper = new FlowersGiftAddCartErrorHelper(this, anchorId,
                new FlowersGiftAddCartErrorHelper.OnDialogClickEventListener() {
                    @Override
                    public void onGoContinueShopping() {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_CHANGE_TO_ALL_TAB, true);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });

        loadGiftDetail();
    }

    private void loadGiftDetail() {
        showProgressDialog("");
        // The progress dialog shown above is closed in onHandleMessage, which dismisses it for
        // every message before looking at the result.
        RequestJniGift.GetFlowerGiftDetail(giftId, new OnGetFlowerGiftDetailCallback() {
            @Override
            public void onGetFlowerGiftDetail(boolean isSuccess, String errno, String errmsg, FlowerGiftDetailItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_GIFT_DETAIL;
                // The item travels as the response body and is cast back to FlowerGiftDetailItem
                // in the MSG_GIFT_DETAIL case.
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Without a lady the chooser opens first; it adds the gift itself.
     */
    private void addToCart() {
        // With a null or empty anchorId there is no progress dialog and no cart request here. If
        // the lady list fails to load or the screen is finishing, the tap does nothing.
        if (TextUtils.isEmpty(anchorId)) {
            new CallMeLadyManager().loadLadyList(new CallMeLadyManager.OnGetCallmeLadyListCallback() {
                @Override
                public void onGetCallmeLadyList(boolean isSuccess, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriteList, boolean isContactEmpty, boolean isFavoriteEmpty) {
                    if (isSuccess && !isFinishing()) {
                        FLowersGiftLadyChooseActivity.launch(FlowersGiftDetailActivity.this, contactList, favoriteList, isContactEmpty, isFavoriteEmpty, giftId);
                    }
                }
            });
            return;
        }
        showProgressDialog("");
        // Adds a quantity of 1 for the known lady.
        RequestOperator.getInstance().AddCartGift(anchorId, giftId, 1, new OnAddCartGiftCallback() {
            @Override
            public void onAddCartGift(boolean success, String errno, String errmsg, int num) {
                Message msg = Message.obtain();
                msg.what = MSG_ADD_CART;
                // num is boxed into the body; the MSG_ADD_CART failure branch unboxes it with an
                // (Integer) cast for the error helper.
                msg.obj = new RequestBaseResponse(success, errno, errmsg, num);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Both message codes carry a RequestBaseResponse, so the cast is made once, before the
        // switch.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        dismissProgressDialogs();
        switch (msg.what) {
            case MSG_GIFT_DETAIL: {
                FlowerGiftDetailItem item = (FlowerGiftDetailItem) response.body;
                // A failed request or a null item shows errmsg as a toast and leaves the page
                // empty with the button still disabled.
                if (response.isSuccess && item != null) {
                    FrescoLoadUtil.loadUrl(giftImage, item.giftPicUrl, DisplayUtil.getScreenWidth(this));
                    nameText.setText(item.giftName);
                    FlowerGiftPriceHelper.setDetailPrice(priceText, originPriceText, item);
                    descText.setText(item.giftDescription);
                    addButton.setEnabled(true);
                } else {
                    ToastUtil.showToast(this, response.errmsg);
                }
            }
            break;
            case MSG_ADD_CART: {
                if (response.isSuccess) {
                    // A plain add returns RESULT_OK with no data, so change_to_all_tab is absent,
                    // unlike the helper's continue-shopping path.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // errno, errmsg and the count returned by the request go to the helper, which
                    // decides what to show.
                    addCartErrorHelper.handleAddCartError(response.errno, response.errmsg, (Integer) response.body);
                }
            }
            break;
        }
    }
}
