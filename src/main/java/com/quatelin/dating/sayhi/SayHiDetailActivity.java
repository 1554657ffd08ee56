/*
 * Shows one say-hi letter: a header with the recipient's photo, name, age, send date and a blurred
 * template background, then a no-reply tip, a single reply or a reply plus a selectable reply
 * list. onCreate reads the ids from the intent and starts SayHiDetailDataHandler, whose callback
 * picks the layout state from detailItem.responseNum. Tapping an unread reply starts a paid read
 * request, and changing the order reloads the list. Both requests post their results to the
 * activity handler, so onHandleMessage updates the views. The field responseId holds the selected
 * reply; the list highlight, the read-fee result and the reply button all depend on it.
 */
package com.quatelin.dating.sayhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.contactus.AttachmentPhotoPreview;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.sayhi.dialog.SayHiFilterDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnReadFeeSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFOutboxListItem;
import com.quatelin.request.item.SayHiDetailItem;
import com.quatelin.request.item.SayHiReadFeeItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会员 - 回复信页面
 */
@SuppressLint("NonConstantResourceId")
public class SayHiDetailActivity extends BaseFragmentActivity {
    /**
     * What codes that route each async request result to its branch in onHandleMessage.
     */
    private static final int MSG_RESPONSE_LIST = 20;
    private static final int MSG_READ_FEE = 30;

    /**
     * Intent extra keys; start writes them and readIntentExtras reads them back.
     */
    private static final String EXTRA_SAY_HI_ID = "KEY_SAY_HI_ID";
    private static final String EXTRA_RESPONSE_ID = "KEY_RESPONSE_ID";

    private NestedScrollView scrollView;
    private TextView errorView;
    private View headInfoLayout;
    private SimpleDraweeView backgroundImage;
    private SimpleDraweeView avatarImage;
    private TextView nameAndAgeText;
    private TextView sendDateText;
    private TextView myNoteText;

    private View middleContentLayout;
    private View noResponseLayout;
    private TextView noResponseTipText;
    private View responseContentLayout;
    private TextView responseIdText;
    private TextView responseDateText;
    private ImageView responseFreeIcon;
    private TextView responseContentText;
    private SimpleDraweeView responseImage;
    private TextView viewEmfReplyText;
    private ButtonRaisedQN replyButton;
    private View bottomLayout;
    private TextView responseNumText;
    private ImageView filterIcon;
    private RecyclerView responseListView;

    /**
     * sayHiId identifies the letter and stays fixed; responseId is the currently selected reply
     * and changes on list taps or after the first load.
     */
    private String sayHiId;
    private String responseId;

    private SayHiDetailDataHandler dataHandler;
    private SayHiDetailResponseAdapter responseAdapter;
    /**
     * Last image URL passed to showResponseImage; the image click opens a preview of this URL.
     */
    private String attachmentUrl;

    /**
     * Created on first use in showOrderDialog and reused, so the chosen order persists between
     * openings.
     */
    private SayHiFilterDialog responseOrderDialog;
    /**
     * Null until the first successful load; the click handlers and error branches check it before
     * use.
     */
    private SayHiDetailItem detailItem;

    public static void start(Context context, String sayHiId, String responseId) {
        Intent intent = new Intent(context, SayHiDetailActivity.class);
        intent.putExtra(EXTRA_SAY_HI_ID, sayHiId);
        intent.putExtra(EXTRA_RESPONSE_ID, responseId);
        context.startActivity(intent);
    }

    /**
     * The listener is registered before dataHandler.start, so the first result is always received.
     * On success responseNum picks the state: 0 shows the tip linking to the lady's profile, 1
     * shows the reply without the bottom list, and any other value (for example 3) also shows the
     * bottom list with the count and order filter. The header is filled in every success case.
     */
    private void initData() {
        dataHandler = new SayHiDetailDataHandler();
        dataHandler.setListener(new SayHiDetailDataHandler.OnDetailDataListener() {
            @Override
            public void onDetailData(boolean isSuccess, String errno, String errmsg,
                                     SayHiDetailItem detailItem, SayHiResponseListItem responseList, SayHiResponseItem originalItem) {
                if (isSuccess && detailItem != null) {
                    SayHiDetailActivity.this.detailItem = detailItem;
                    // When no reply id came in the intent, the original item's id is adopted, so
                    // the list highlights it and later read or reply actions target it.
                    if (TextUtils.isEmpty(responseId) && originalItem != null) {
                        responseId = originalItem.responseId;
                    }
                    switch (detailItem.responseNum) {
                        case 0:
                            // 未回信状态
                            showNoResponseState();
                            showDetailHeader(detailItem);
                            showNoResponseTip(detailItem.firstName);
                            break;
                        case 1:
                            // 一封回信状态
                            showSingleResponseState();
                            showDetailHeader(detailItem);
                            showResponseItem(originalItem);
                            showResponseList(responseList);
                            break;
                        default:
                            // 多封回信状态
                            showMultipleResponsesState();
                            showDetailHeader(detailItem);
                            showResponseItem(originalItem);
                            showResponseList(responseList);
                            break;
                    }
                } else if ("MBCE10003".equals(errno) && detailItem != null) {
                    SayHiUtils.showSayHiDialog(activity, detailItem.womanId, detailItem.photoURL, detailItem.firstName);
                } else {
                    // If a page is already shown (for example on a reload after a read), a toast
                    // keeps it visible; otherwise the full-screen error view replaces the hidden
                    // content.
                    if (isContentVisible()) {
                        ToastUtil.showToast(activity, errmsg);
                    } else {
                        showErrorView();
                    }
                }
            }
        });
        dataHandler.start(sayHiId, responseId);
    }

    /**
     * Fills the reply panel from one item and scrolls to the top so the newly chosen reply is in
     * view. A null item leaves the panel unchanged.
     */
    private void showResponseItem(SayHiResponseItem item) {
        if (item == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);
        responseIdText.setText(getString(R.string.say_hi_detail_response_id, item.responseId));
        responseDateText.setText(item.sendDate);
        responseContentText.setText(item.message);
        // When SayHiUtils.isAsiaMeOrLatamSite() is true the free marker is hidden even for free
        // replies; INVISIBLE keeps its space in the layout.
        if (SayHiUtils.isAsiaMeOrLatamSite()) {
            responseFreeIcon.setVisibility(View.INVISIBLE);
        } else {
            responseFreeIcon.setVisibility(item.isReadFree ? View.VISIBLE : View.INVISIBLE);
        }
        // Only the first attachment is displayed, even if several are listed.
        boolean hasAttachment = item.attachList != null && item.attachList.length > 0;
        if (hasAttachment) {
            responseImage.setVisibility(View.VISIBLE);
            showResponseImage(item.attachList[0]);
        } else {
            responseImage.setVisibility(View.GONE);
        }
        // The view-reply link appears only when the reply has an answering EMF id, which the
        // tv_resp_view_emf_reply click handler needs.
        if (!TextUtils.isEmpty(item.replyEmfId)) {
            viewEmfReplyText.setVisibility(View.VISIBLE);
        } else {
            viewEmfReplyText.setVisibility(View.GONE);
        }
    }

    /**
     * The image width is capped at maxW, and once loaded its height is scaled to keep the aspect
     * ratio at that width. For example, with maxW 960 and a 1920×1080 image, ratio is 2.0 and
     * height becomes 540.
     */
    private void showResponseImage(String imageUrl) {
        attachmentUrl = imageUrl;
        // 屏幕宽度减去两边的Margin
        final int maxW = DisplayUtil.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.dimen_size_38dp) * 2;
        final int radius = DisplayUtil.dip2px(activity, 10.0f);
        FrescoLoadUtil.loadUrl(activity, responseImage, imageUrl, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                int w = imageInfo.getWidth();
                float ratio = w * 1f / maxW;
                float h = imageInfo.getHeight() / ratio;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) responseImage.getLayoutParams();
                layoutParams.height = (int) h;
                responseImage.setLayoutParams(layoutParams);
            }
        }, maxW, R.color.light_gray, R.color.light_gray, false, radius, radius, radius, radius);
    }

    /**
     * Converts the response array to a list, or passes null when there is no list item, so
     * setResponseList shows a count of 0 and leaves the adapter data untouched.
     */
    private void showResponseList(SayHiResponseListItem list) {
        List<SayHiResponseItem> array = null;
        if (list != null) {
            array = Arrays.asList(list.responseList);
        }
        setResponseList(array);
    }

    /**
     * total counts every list entry, while countUnread skips nulls. With three items of which one
     * is unread, the text shows 1 of 3. Non-null items are copied into a new list with isSelect
     * true only for the one matching responseId, then handed to the adapter.
     */
    private void setResponseList(List<SayHiResponseItem> list) {
        int total = list != null ? list.size() : 0;
        int count = countUnread(list);
        showResponseCount(total, count);

        if (list != null) {
            List<SayHiResponseItem> array = new ArrayList<>();
            for (SayHiResponseItem item : list) {
                if (item != null) {
                    item.isSelect = item.responseId.equals(responseId);
                    array.add(item);
                }
            }
            responseAdapter.setData(array);
        }
    }

    /**
     * Builds the no-reply tip and makes the first occurrence of the lady's name a blue link that
     * opens her profile.
     */
    private void showNoResponseTip(String name) {
        String tip = getString(R.string.say_hi_detail_resp_no_data_tip, name);
        int start = tip.indexOf(name);
        SpannableString spannableString = new SpannableString(tip);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLadyDetail();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
        spannableString.setSpan(clickableSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noResponseTipText.setText(spannableString);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        noResponseTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLadyDetail() {
        if (detailItem != null) {
            LadyDetailActivity.launch(activity, detailItem.womanId, true);
        }
    }

    /**
     * With unread replies, the unread count string is passed to TextViewUtil.formatColorText with
     * R.color.color_ff6600; for example, 2 unread of 5 uses the num tip with 2 and 5. With none
     * unread, the plain total-only tip is set.
     */
    private void showResponseCount(int total, int unreadCount) {
        if (unreadCount > 0) {
            String tip = getString(R.string.say_hi_detail_resp_num_tip, unreadCount, total);
            TextViewUtil.formatColorText(responseNumText, tip, String.valueOf(unreadCount), ContextCompat.getColor(activity, R.color.color_ff6600));
        } else {
            String tip = getString(R.string.say_hi_detail_resp_num_no_unread_tip, total);
            responseNumText.setText(tip);
        }
    }

    /**
     * The progress toast is cleared by dismissToastImmediately at the start of onHandleMessage.
     */
    private void showLoading() {
        showProgressToast("Loading...");
    }

    /**
     * Opened from the app bar's right button; explains that reading needs credits, using
     * SayHiUtils.getMinSayHiFeeText, with a single OK button that only closes it.
     */
    private void showNoteDialog() {
        MaterialDialogAlert dialog = new MaterialDialogAlert(SayHiDetailActivity.this);
        dialog.setTitle("Note");
        dialog.setMessage(getString(R.string.say_hi_read_need_credits_tip, SayHiUtils.getMinSayHiFeeText()));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), null));
        dialog.show();
    }

    /**
     * Loads the avatar at a 50dp limit with a default female photo, fills the name, age and send
     * date, and draws the template background. A null item does nothing.
     */
    private void showDetailHeader(SayHiDetailItem item) {
        if (item == null) {
            return;
        }
        int limitSize = activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
        FrescoLoadUtil.loadUrl(activity, avatarImage, item.photoURL, limitSize,
                R.drawable.female_default_profile_photo_40dp, true);

        String nameAndAge = getString(R.string.say_hi_detail_to, item.firstName, item.age);
        nameAndAgeText.setText(nameAndAge);
        sendDateText.setText(item.sendDate);

        // 背景和背景图片
        String bgImageUrl = SayHiTemplateManager.getInstance().getImageUrl(item.bgPic);
        if (!TextUtils.isEmpty(bgImageUrl)) {
            Uri uri = Uri.parse(bgImageUrl);
            // The image is decoded at 80dp square before a blur of radius 5, so the blurred
            // background needs little memory.
            int size = DisplayUtil.dip2px(activity, 80.0f);
            // A focus point of (0.5, 1.0) with FOCUS_CROP keeps the bottom center of the image
            // visible when it is cropped to the view.
            PointF focusPoint = new PointF();
            focusPoint.x = 0.5f;
            focusPoint.y = 1.0f;
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setActualImageFocusPoint(focusPoint)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            backgroundImage.setHierarchy(hierarchy);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(size, size))
                    .setPostprocessor(new BlurPostProcessor(5, activity))
                    .build();
            // Passing the old controller lets Fresco reuse it when the header is redrawn after a
            // reload.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(backgroundImage.getController())
                    .setImageRequest(request)
                    .build();
            backgroundImage.setController(controller);
        } else {
            FrescoLoadUtil.loadRes(backgroundImage, R.color.light_gray);
        }
    }

    /**
     * Hides the content for the error view; called only when no content is yet visible.
     */
    private void showErrorView() {
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * No-reply state: shows the middle area with the tip panel, and hides the reply panel and
     * bottom list.
     */
    private void showNoResponseState() {
        scrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        headInfoLayout.setVisibility(View.VISIBLE);
        // Middle
        middleContentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        noResponseLayout.setVisibility(View.VISIBLE);
        responseContentLayout.setVisibility(View.GONE);
    }

    /**
     * Hides both the content and the error view, so nothing shows until the first load result
     * arrives.
     */
    private void hideContent() {
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Differs from the single-reply state only in showing bottomLayout (count, filter and list).
     */
    private void showMultipleResponsesState() {
        scrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        headInfoLayout.setVisibility(View.VISIBLE);
        // Middle
        middleContentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        responseContentLayout.setVisibility(View.VISIBLE);
        noResponseLayout.setVisibility(View.GONE);
    }

    private void showSingleResponseState() {
        scrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        headInfoLayout.setVisibility(View.VISIBLE);
        // Middle
        middleContentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        responseContentLayout.setVisibility(View.VISIBLE);
        noResponseLayout.setVisibility(View.GONE);
    }

    /**
     * The first call creates the dialog with the UnRead order preselected and the replied option
     * visible. Each call re-anchors it to the tapped view before showing it.
     */
    private void showOrderDialog(View clicked) {
        if (responseOrderDialog == null) {
            responseOrderDialog = new SayHiFilterDialog(activity) {
                @Override
                public void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType type) {
                    // Choosing an order reloads only the reply list; the header and selected reply
                    // stay as they are.
                    loadResponseList(type);
                }
            };
            responseOrderDialog.setOffsetY(-10);
            responseOrderDialog.setRepliedVisible(true);
            responseOrderDialog.setOrder(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }
        responseOrderDialog.setClickedView(clicked);
        responseOrderDialog.show();
    }

    /**
     * Shows the loading toast, then requests the paid read of one reply. The callback wraps the
     * result in a RequestBaseResponse and posts it as MSG_READ_FEE, so views are only touched in
     * onHandleMessage.
     */
    private void readSayHiResponse(String sayHIId, String responseId) {
        showLoading();
        RequestOperator.getInstance().ReadFeeSayHi(sayHIId, responseId, new OnReadFeeSayHiCallback() {
            @Override
            public void onReadFeeSayHi(boolean isSuccess, String errno, String errmsg, SayHiReadFeeItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message message = Message.obtain();
                message.what = MSG_READ_FEE;
                message.obj = response;
                sendHandlerMessage(message);
            }
        });
    }

    /**
     * Requests the letter's replies in the given order with fixed arguments 1 and 100, and posts
     * the result as MSG_RESPONSE_LIST.
     */
    private void loadResponseList(RequestJniSayHi.SayHiResponseOrderType type) {
        RequestOperator.getInstance().GetSayHiResponseList(type, sayHiId, 1, 100, new OnGetSayHiResponseListCallback() {
            @Override
            public void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message message = Message.obtain();
                message.what = MSG_RESPONSE_LIST;
                message.obj = response;
                sendHandlerMessage(message);
            }
        });
    }

    /**
     * Binds every view, configures the reply list and routes the clickable views to onClick.
     * Nested scrolling is off, so the list scrolls with the outer NestedScrollView rather than on
     * its own.
     */
    @Override
    public void initViews2() {
        setContentView(R.layout.activity_say_hi_detail_qn);
        initAppBar();

        scrollView = findViewById(R.id.scroll_view);
        errorView = findViewById(R.id.tv_error_view);
        headInfoLayout = findViewById(R.id.ll_head_info);
        backgroundImage = findViewById(R.id.iv_background_img);
        avatarImage = findViewById(R.id.iv_icon);
        nameAndAgeText = findViewById(R.id.tv_name_and_age);
        sendDateText = findViewById(R.id.tv_send_date);
        myNoteText = findViewById(R.id.tv_my_note);

        // Middle
        middleContentLayout = findViewById(R.id.ll_middle_content_info);
        noResponseLayout = findViewById(R.id.ll_resp_no);
        noResponseTipText = findViewById(R.id.tv_resp_no_tip);
        responseContentLayout = findViewById(R.id.ll_resp_content);
        responseIdText = findViewById(R.id.tv_resp_id);
        responseDateText = findViewById(R.id.tv_resp_date);
        responseFreeIcon = findViewById(R.id.iv_resp_free);
        responseContentText = findViewById(R.id.tv_resp_content);
        responseImage = findViewById(R.id.iv_resp_image);
        viewEmfReplyText = findViewById(R.id.tv_resp_view_emf_reply);
        replyButton = findViewById(R.id.btn_resp_reply);

        // Bottom
        bottomLayout = findViewById(R.id.ll_bottom);
        responseNumText = findViewById(R.id.tv_resp_num);
        filterIcon = findViewById(R.id.iv_resp_filter);
        responseListView = findViewById(R.id.rv_resp_list);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        responseListView.setLayoutManager(manager);
        responseListView.setNestedScrollingEnabled(false);
        responseListView.setFocusable(false);
        responseAdapter = new SayHiDetailResponseAdapter(activity);
        // A tapped reply becomes the selection at once. If unread, it is shown only after the
        // read-fee request succeeds; if already read, it is shown and highlighted immediately.
        responseAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SayHiResponseItem itemBean = responseAdapter.getItemBean(position);
                if (itemBean != null) {
                    responseId = itemBean.responseId;
                    if (SayHiUtils.isUnread(itemBean)) {
                        readSayHiResponse(sayHiId, responseId);
                    } else {
                        showResponseItem(itemBean);
                        updateSelectedState();
                    }
                }
            }
        });
        responseListView.setAdapter(responseAdapter);

        avatarImage.setOnClickListener(this);
        myNoteText.setOnClickListener(this);
        responseImage.setOnClickListener(this);
        viewEmfReplyText.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        filterIcon.setOnClickListener(this);

        // Content starts hidden so no empty layout flashes before the load callback picks a state.
        hideContent();
    }

    /**
     * Re-marks isSelect against responseId on the adapter's own list and redraws every row; the
     * list is not rebuilt.
     */
    private void updateSelectedState() {
        List<SayHiResponseItem> array = responseAdapter.getList();
        for (SayHiResponseItem item : array) {
            if (item != null) {
                item.isSelect = item.responseId.equals(responseId);
            }
        }
        responseAdapter.notifyDataSetChanged();
    }

    /**
     * Title bar with a back button that finishes the activity and a note button that opens the
     * credits note dialog.
     */
    private void initAppBar() {
        MaterialAppBar appbar = findViewById(R.id.appbar);
        appbar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        appbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appbar.setTitle(getString(R.string.top_menu_sayhi), getResources().getColor(R.color.text_color_dark));
        appbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);
        appbar.addButtonToRight(R.id.common_button_mainmenu, "", R.drawable.ic_say_hi_note);
        //按钮监听
        appbar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == R.id.common_button_back) {
                    finish();
                } else if (i == R.id.common_button_mainmenu) {
                    showNoteDialog();
                }
            }
        });
    }

    /**
     * Both results first dismiss the loading toast. The list result is shown without checking
     * isSuccess, so a failure with a null body shows a count of 0.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissToastImmediately();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_RESPONSE_LIST:
                SayHiResponseListItem item = (SayHiResponseListItem) response.body;
                showResponseList(item);
                break;
            case MSG_READ_FEE:
                SayHiReadFeeItem readFeeItem = (SayHiReadFeeItem) response.body;
                // On a successful read, the returned id must still match the selection and the
                // reply must be found in the adapter list. Then the item is patched in place:
                // marked read, its attachments and message copied and attachNum recomputed.
                // Otherwise, for example when another reply was tapped meanwhile, the whole page
                // reloads through dataHandler.start.
                if (response.isSuccess && readFeeItem != null) {
                    if (readFeeItem.responseId.equals(responseId) && getSelectedResponse() != null) {
                        SayHiResponseItem selected = getSelectedResponse();
                        selected.isReadFlag = true;
                        selected.attachList = readFeeItem.attachList;
                        selected.attachNum = selected.attachList != null ? selected.attachList.length : 0;
                        selected.message = readFeeItem.message;
                        showResponseItem(selected);
                        updateSelectedState();
                    } else {
                        dataHandler.start(sayHiId, responseId);
                    }
                } else if ("MBCE10003".equals(response.errno) && detailItem != null) {
                    SayHiUtils.showSayHiDialog(activity, detailItem.womanId, detailItem.photoURL, detailItem.firstName);
                } else {
                    ToastUtil.showToast(activity, response.errmsg);
                }
                break;
        }
    }

    /**
     * Counts entries whose isReadFlag is false, skipping nulls; a null list gives 0.
     */
    private int countUnread(List<SayHiResponseItem> list) {
        int count = 0;
        if (list != null) {
            for (SayHiResponseItem item : list) {
                if (item != null && !item.isReadFlag) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Looks up responseId in the adapter's current list through the data handler; returns whatever
     * it finds there, possibly null.
     */
    private SayHiResponseItem getSelectedResponse() {
        return dataHandler.findResponseInList(responseId, responseAdapter.getList());
    }

    /**
     * Used to choose between a toast and the full error view when a load fails.
     */
    private boolean isContentVisible() {
        return scrollView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initData, because dataHandler.start uses sayHiId and
        // responseId.
        readIntentExtras();
        initData();
    }

    /**
     * A missing or empty reply id becomes "", so later equals checks run against an empty string
     * rather than null; sayHiId may stay null.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            sayHiId = getIntent().getStringExtra(EXTRA_SAY_HI_ID);
            responseId = getIntent().getStringExtra(EXTRA_RESPONSE_ID);
        }
        if (TextUtils.isEmpty(responseId)) {
            responseId = "";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Repeated taps on the same view id within ButtonUtils' interval are ignored, to avoid
        // opening screens twice.
        if (ButtonUtils.isFastDoubleClick(i)) {
            return;
        }
        if (i == R.id.iv_icon) {
            openLadyDetail();
        } else if (i == R.id.tv_my_note) {
            if (detailItem != null) {
                String imageUrl = SayHiTemplateManager.getInstance().getImageUrl(detailItem.bgPic);
                SayHiNoteActivity.start(activity, detailItem.firstName, detailItem.msg, imageUrl);
            }
        } else if (i == R.id.iv_resp_image) {
            if (!TextUtils.isEmpty(attachmentUrl)) {
                AttachmentPhotoPreview.launch(activity, attachmentUrl);
            }
        } else if (i == R.id.tv_resp_view_emf_reply) {
            // Builds a minimal outbox item from the selected reply, with the EMF id and the lady's
            // id, name and photo, to open the EMF detail screen; nothing happens without a reply
            // EMF id.
            SayHiResponseItem selected = getSelectedResponse();
            if (selected != null && !TextUtils.isEmpty(selected.replyEmfId)) {
                EMFOutboxListItem item = new EMFOutboxListItem();
                item.id = selected.replyEmfId;
                item.womanid = selected.womanId;
                item.firstName = selected.firstName;
                item.photoURL = selected.photoURL;
                EMFBean bean = new EMFBean(item);
                activity.startActivity(EMFDetailNewActivity.createIntent(activity, bean));
            }
        } else if (i == R.id.btn_resp_reply) {
            if (detailItem != null) {
                // The reply is tied to the current responseId, which may be "" when no reply was
                // selected.
                EMFEditActivity.startSayHi(activity, detailItem.womanId, sayHiId, responseId);
            }
        } else if (i == R.id.iv_resp_filter) {
            showOrderDialog(v);
        }
    }
}
