/*
 * Base for fragments that preview one photo or video attachment of a letter and let the user buy
 * it with credits or stamps. Arguments are read into emfId, resourceId and mailResBean before the
 * subclass inflates its layout. Once the activity exists, initData and then resumeMedia run, and
 * later visibility changes pause or resume media. A purchase goes through LiveRequestOperator, and
 * its callback packs the result into a MSG_BUY_RESULT message. handleUiMessage then updates
 * mailResBean in place and asks the subclass to redraw, opens a payment screen, or shows a toast,
 * while subclasses supply the views, the loading and paid states, and media control.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.anim.TopBottomAnimHandler;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnBuyPrivatePhotoVideoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.utils.DisplayUtil;

import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;

/**
 * 信件图片/视频附件预览Fragment的基类
 */
public abstract class MailResourceBasePreviewFragment extends BaseFragment {
    /**
     * Argument keys read by initArguments; EXTRA_MAIL_RES_DATA must hold a Serializable
     * MailImageAndVideoItemBean for the cast there to succeed.
     */
    public static final String EXTRA_EMF_ID = "emf_id";
    public static final String EXTRA_MAIL_RES_DATA = "mail_res_data";

    /**
     * What-code that tags a purchase result so handleUiMessage can tell it apart from other UI
     * messages.
     */
    private static final int MSG_BUY_RESULT = 10;

    /**
     * These identify the resource in purchase requests and in the callback filter; resourceId is
     * copied from mailResBean, so it stays null when no bean was passed.
     */
    protected String emfId;
    protected String resourceId;
    /**
     * Null when no arguments or bean were given; purchase results are written into it in place, so
     * the subclass redraws from it after refreshAfterPurchase.
     */
    protected @Nullable
    MailImageAndVideoItemBean mailResBean;

    /**
     * Arguments are read before inflating, so initView already sees emfId and mailResBean.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 参数初始化
        initArguments();
        // 内容View
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs once per created view: initData first, then resumeMedia, which onReVisible also
        // calls each time the fragment comes back into view.
        super.onActivityCreated(savedInstanceState);
        // 数据初始化
        initData();
        // 资源预加载初始化
        resumeMedia();
    }

    protected abstract void initView(View contentView);

    protected abstract void initListeners();

    protected abstract void initData();

    /**
     * Pairs with onReUnVisible: media is paused when the fragment leaves view and resumed when it
     * returns.
     */
    @Override
    protected void onReVisible() {
        super.onReVisible();
        resumeMedia();
    }

    @Override
    protected void onReUnVisible() {
        super.onReUnVisible();
        pauseMedia();
    }

    /**
     * 获取图片/视频信息 并解析
     */
    protected abstract void onResourceUrlReady(String imgSmall);

    protected abstract void showLoadingView();

    protected abstract void hideLoadingView();

    protected abstract void showPaidView();

    protected abstract void refreshAfterPurchase();

    protected abstract void onBuyFailed();

    protected abstract void pauseMedia();

    protected abstract void resumeMedia();

    protected abstract View getTopBottomView();

    protected abstract SimpleDraweeView getImageView();

    /*********************** 事件处理 ***********************/
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        // Every message handled here is expected to carry a ResponseResult in obj; the purchase
        // callback builds one with the bought item as its data.
        ResponseResult resultHolder = (ResponseResult) msg.obj;
        if (msg.what == MSG_BUY_RESULT) {
            LetterBuyAttachItem item = (LetterBuyAttachItem) resultHolder.data;
            // Maps the raw error code to an enum so the failure branches below can match
            // purchase-specific errors.
            HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(resultHolder.errorCode);
            if (resultHolder.success) {
                // A success with no item gives nothing to show, so it is reported as a connection
                // error.
                if (item != null) {
                    // The bean is updated before the refresh so the subclass redraws from the paid
                    // URLs and status.
                    markResourcePaid(item);

                    refreshAfterPurchase();
                } else {
                    ToastUtil.showToast(activity, getString(R.string.common_connect_error_description));
                }
            } else {
                // Stamp purchases that failed for lack of stamps, whether or not credits remain,
                // open payment with a stamp order.
                if (errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_HASCREDIT
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_NOCREDIT
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_HASCREDIT
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_NOCREDIT) {
                    PaymentOrder paymentOrder = new PaymentOrder(LSOrderType.stamp);
                    LiveShowManager.getInstance().openPayment(activity, paymentOrder);
                } else if (errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOCREDIT_HASSTAMP
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOSTAMP_NOCREDIT
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOCREDIT_HASSTAMP
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOSTAMP_NOCREDIT) {
                    // Credit purchases that failed for lack of credits open payment with a default
                    // order.
                    PaymentOrder paymentOrder = new PaymentOrder();
                    LiveShowManager.getInstance().openPayment(activity, paymentOrder);
                } else if (errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_PHOTO_OVERTIME
                        || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_VIDEO_OVERTIME) {
                    // An expired resource is marked OverTime and reuses the refresh path so the
                    // subclass shows the expired state.
                    markResourceOverTime();
                    refreshAfterPurchase();
                } else {
                    // Any other failure shows the server's message as is.
                    ToastUtil.showToast(activity, resultHolder.errorMessage);
                }
            }
        }
    }

    /**
     * Copies the bought URLs into mailResBean and marks it Paid; any type other than PHOTO is
     * handled as a video, whose small and original covers both become the returned originImg. Does
     * nothing when no bean was passed.
     */
    private void markResourcePaid(LetterBuyAttachItem item) {
        if (mailResBean != null) {
            if (mailResBean.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                mailResBean.image.originImg = item.originImg;
                mailResBean.image.status = RequestJniLoiLetter.PayFeeStatus.Paid;
            } else {
                mailResBean.video.coverOriginImg = item.originImg;
                mailResBean.video.coverSmallImg = item.originImg;
                mailResBean.video.videoUrl = item.videoUrl;
                mailResBean.video.status = RequestJniLoiLetter.PayFeeStatus.Paid;
            }
        }
    }

    /**
     * Chooses photo or video the same way as markResourcePaid and only changes the status; URLs
     * are left as they were.
     */
    private void markResourceOverTime() {
        if (mailResBean != null) {
            if (mailResBean.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                mailResBean.image.status = RequestJniLoiLetter.PayFeeStatus.OverTime;
            } else {
                mailResBean.video.status = RequestJniLoiLetter.PayFeeStatus.OverTime;
            }
        }
    }

    protected void setImageFitXY() {
        setImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    }

    protected void setImageScaleType(ScalingUtils.ScaleType scaleType) {
        // Builds a new hierarchy with only this scale type set and replaces the view's hierarchy
        // with it, so other hierarchy settings the view had are not carried over.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                .setActualImageScaleType(scaleType).build();
        getImageView().setHierarchy(hierarchy);
    }

    protected void resetTopBottomLocation(){
        TopBottomAnimHandler.resetViewLocation(getTopBottomView());
    }

    /**
     * Picks the animation direction from the current visibility: a visible bar is hidden, and any
     * other state is shown.
     */
    protected void toggleTopBottomView() {
        if (getTopBottomView().getVisibility() == View.VISIBLE) {
            TopBottomAnimHandler.showView(getTopBottomView(), false);
        } else {
            TopBottomAnimHandler.showView(getTopBottomView(), true);
        }
    }

    /**
     * Entry points for the subclass's buy actions; both send the same request and differ only in
     * the consume type.
     */
    protected void buyWithCredit(){
        buyResource(RequestJniLoiLetter.LetterCommsumeType.Credit);
    }

    protected void buyWithStamp(){
        buyResource(RequestJniLoiLetter.LetterCommsumeType.Stamp);
    }

    private void buyResource(final RequestJniLoiLetter.LetterCommsumeType type) {
        // The callback result is kept only when item is null or matches both emfId and resourceId
        // of this fragment; results for any other attachment are dropped.
        LiveRequestOperator.getInstance().BuyPrivatePhotoVideo(emfId, resourceId, type, new OnBuyPrivatePhotoVideoCallback() {
            @Override
            public void onBuyPrivatePhotoVideo(boolean isSuccess, int errCode, String errMsg, LetterBuyAttachItem item) {
                if (item == null || (item.emfId.equals(emfId) && item.resourceId.equals(resourceId))) {
                    // Packs the callback values into a ResponseResult tagged MSG_BUY_RESULT, the
                    // form handleUiMessage reads.
                    ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
                    Message msg = Message.obtain();
                    msg.what = MSG_BUY_RESULT;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        });
    }

    /**
     * Missing arguments leave emfId, resourceId and mailResBean null.
     */
    private void initArguments() {
        Bundle data = getArguments();
        if (data != null) {
            emfId = data.getString(EXTRA_EMF_ID);
            mailResBean = (MailImageAndVideoItemBean) data.getSerializable(EXTRA_MAIL_RES_DATA);
            if (mailResBean != null) {
                resourceId = mailResBean.resourceId;
            }
        }
    }

    /**
     * Skips when the subclass has no image view. The decode is bounded by a square of the screen
     * width, for example 1080 by 1080 on a 1080 px wide screen, and passing the old controller
     * lets Fresco reuse it.
     */
    protected void loadImage(String url) {
        if (getImageView() == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(screenWidth, screenWidth))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getImageView().getController())
                .build();
        getImageView().setController(controller);
    }
}
