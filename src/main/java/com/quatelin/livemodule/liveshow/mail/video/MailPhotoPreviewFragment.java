/*
 * Shows one mail photo inside the preview pager, choosing what to display from the item's pay
 * status. refreshAfterPurchase is the central step: it sets the description, resets the zoomable
 * view, then loads the full image for free or paid items, shows the expired notice over the
 * blurred image for overtime items, and otherwise shows the purchase panel over the blurred image.
 * Each of the five view-state methods sets the visibility of all eight of the same views, so
 * calling one fully replaces whatever state came before. The purchase buttons call the base class
 * buy methods, and retry re-runs initListeners, which passes through the spinner state before
 * refreshing.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

/*
 * 描述：当前类的描述内容 （睡信的大图预览Fragment）
 */
public class MailPhotoPreviewFragment extends MailResourceBasePreviewFragment{

    /**
     * Shown in the error panel when the full image fails to load or finishes with no image info.
     */
    private static final String LOAD_ERROR_TEXT = "Trouble loading full-sized image.";

    private ZoomableDraweeView zoomImageView;
    private SimpleDraweeView blurImageView;
    private ProgressBar loadingProgress;
    private TextView payDescView;
    private View unpayLayout, unpaidDescLayout;
    private TextView unpayCostText, unpaidDescText, unpaidNoteText;
    private TextView expiredText;
    private View errorLayout;
    private TextView errorText;

    /**
     * Does nothing without a bean or image item. A free item loads the full image even if its
     * status is OverTime, since isFree is tested first.
     */
    @Override
    protected void refreshAfterPurchase(){
        if (mailResBean != null){
            LetterImgListItem imgListItem = mailResBean.image;
            if (imgListItem != null){
                boolean isFree = imgListItem.isFree;
                String desc = imgListItem.describe;
                showPayDesc(desc);
                zoomImageView.reset();
                // Only Paid or isFree reaches the full image; every other status, including
                // OverTime, keeps to the blurred image.
                if (isFree || imgListItem.status == RequestJniLoiLetter.PayFeeStatus.Paid) {
                    //已支付，加载原图
                    String originURL = imgListItem.originImg;
                    showOriginImage(originURL);
                }else{
                    if (imgListItem.status == RequestJniLoiLetter.PayFeeStatus.OverTime){
                        //过期未支付，显示过期提示，加载模糊图
                        showLoadingView();
                        loadImage(imgListItem.blurImg);
                    }else{
                        //显示 购买按钮，加载模糊图
                        onBuyFailed();
                        loadImage(imgListItem.blurImg);
                    }
                }
            }
        }
    }

    @Override
    protected void pauseMedia() {
        // Pausing re-runs refreshAfterPurchase, which resets the view and reloads the image for
        // the current pay status.
        refreshAfterPurchase();
    }

    @Override
    protected void resumeMedia() {
    }


    private void showPayDesc(String desc){
        unpaidDescText.setText(desc);
        payDescView.setText(desc);
        // An empty description also drops the pay description's background, so no empty strip is
        // drawn over the image.
        if (TextUtils.isEmpty(desc)){
            payDescView.setBackground(null);
        }
    }

    private void showOriginImage(String originURL){
        // Returns early if initView has not yet found the zoomable view.
        if (zoomImageView == null){
            return;
        }
        // showPaidView leaves only the spinner visible; the zoomable view is then shown so the
        // load has a target, and hideLoadingView or the error state replaces the spinner once
        // Fresco reports back.
        showPaidView();
        zoomImageView.setVisibility(View.VISIBLE);
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int screenHeight = DisplayUtil.getScreenHeight(context);
        // Screen-sized ResizeOptions ask Fresco to decode the image at about screen size rather
        // than at the original's full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(originURL))
                .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(zoomImageView.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Log.i("MailPhoto2", "-------------onFailure--------------");
                        onResourceUrlReady(LOAD_ERROR_TEXT);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        Log.i("MailPhoto2", "-------------onFinalImageSet--------------");
                        // A final image with no ImageInfo is treated as a load failure too.
                        if (imageInfo != null){
                            hideLoadingView();
                        }else{
                            onResourceUrlReady(LOAD_ERROR_TEXT);
                        }
                    }
                })
                .build();
        zoomImageView.setController(controller);
    }

    private void setupHierarchy(){
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        zoomImageView.setHierarchy(hierarchy);
    }

    @Override
    protected void onResourceUrlReady(String errorText){
        resetTopBottomLocation();
        this.errorText.setText(errorText);
        errorLayout.setVisibility(View.VISIBLE);

        expiredText.setVisibility(View.GONE);
        blurImageView.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        zoomImageView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        payDescView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mail_photo_preview;
    }

    @Override
    protected SimpleDraweeView getImageView() {
        return blurImageView;
    }

    @Override
    protected View getTopBottomView() {
        // The pay description is the view the base class receives as its top/bottom view, which a
        // tap on the zoomable image toggles.
        return payDescView;
    }

    @Override
    protected void showLoadingView() {
        resetTopBottomLocation();
        expiredText.setVisibility(View.VISIBLE);
        blurImageView.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        // Unlike onBuyFailed, the unpaid note stays hidden here and the purchase panel is hidden.
        unpaidNoteText.setVisibility(View.GONE);

        unpayLayout.setVisibility(View.GONE);
        zoomImageView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        payDescView.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideLoadingView() {
        resetTopBottomLocation();
        zoomImageView.setVisibility(View.VISIBLE);
        payDescView.setVisibility(View.VISIBLE);

        unpayLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        blurImageView.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected void showPaidView() {
        resetTopBottomLocation();
        // Of the eight state views, only the spinner stays visible.
        loadingProgress.setVisibility(View.VISIBLE);

        unpayLayout.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        zoomImageView.setVisibility(View.GONE);
        blurImageView.setVisibility(View.GONE);
        payDescView.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected void onBuyFailed() {
        resetTopBottomLocation();
        unpayLayout.setVisibility(View.VISIBLE);
        blurImageView.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.VISIBLE);

        zoomImageView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        payDescView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);

        // The price line is filled only when a config is cached, otherwise it keeps its previous
        // text; the stamp price is the first format argument and the credit price the second.
        ConfigItem configItem = LiveConfigManager.getInstance().getConfigItem();
        if (configItem != null){
            MailPriceItem priceItem = configItem.mailTariff.mailPhotoBuyBase;
            double creditPrice = priceItem.creditPrice;
            double stampPrice = priceItem.stampPrice;
            String costTip = getString(R.string.mail_preview_photo_cost_tip,
                    ApplicationSettingUtil.formatCoinValueNoZero(stampPrice),
                    ApplicationSettingUtil.formatCoinValueNoZero(creditPrice));
            unpayCostText.setText(costTip);
        }
    }

    @Override
    protected void initView(View rootView) {

        zoomImageView = rootView.findViewById(R.id.iv_image_source);
        blurImageView = rootView.findViewById(R.id.iv_image_blur);
        loadingProgress = rootView.findViewById(R.id.pb_loading);
        payDescView = rootView.findViewById(R.id.tv_photo_pay_desc);
        unpaidDescLayout = rootView.findViewById(R.id.ll_photo_unpaid_desc);
        unpaidDescText = rootView.findViewById(R.id.tv_photo_unpaid_desc);
        unpaidNoteText = rootView.findViewById(R.id.tv_photo_unpaid_note);
        expiredText = rootView.findViewById(R.id.tv_photo_expired);
        errorLayout = rootView.findViewById(R.id.ll_error);
        errorText = rootView.findViewById(R.id.tv_error);
        // The three buttons are kept local because they only need this fragment as their click
        // listener.
        ButtonRaised errorRetryButton = rootView.findViewById(R.id.btn_error_retry);
        unpayLayout = rootView.findViewById(R.id.ll_un_pay);
        unpayCostText = rootView.findViewById(R.id.tv_un_pay_cost);
        ButtonRaised viewByStampButton = rootView.findViewById(R.id.btn_view_by_stamps);
        ButtonRaised viewByCreditButton = rootView.findViewById(R.id.btn_view_by_credits);

        errorRetryButton.setOnClickListener(this);
        viewByStampButton.setOnClickListener(this);
        viewByCreditButton.setOnClickListener(this);

        zoomImageView.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
            @Override
            public void onClick() {
                toggleTopBottomView();
            }
        });

        setImageFitXY();
        setupHierarchy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_error_retry) {
            // Retry goes through initListeners, which shows the spinner and then re-runs
            // refreshAfterPurchase to choose the state again.
            initListeners();
        } else if (id == R.id.btn_view_by_stamps) {
            buyWithStamp();
        } else if (id == R.id.btn_view_by_credits) {
            buyWithCredit();
        }
    }

    @Override
    protected void initData() {
       // The first display and every later refresh share one path, so the shown state follows the
       // item's current status.
       refreshAfterPurchase();
    }

    @Override
    protected void initListeners(){
        // Showing the spinner first clears the error panel at once; refreshAfterPurchase then
        // switches to the state for the item's status.
        showPaidView();
        refreshAfterPurchase();
    }
}
