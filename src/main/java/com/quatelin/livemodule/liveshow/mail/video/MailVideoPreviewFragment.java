/*
 * Shows a mail's video attachment as a preview page that switches between several panels: the
 * cover with a play button, a purchase prompt with stamp and credit prices, an expired notice, a
 * loading spinner, an error panel and the inline player. Each state method sets the visibility of
 * every panel at once, so the last one called decides what is on screen. refreshAfterPurchase
 * reads mailResBean.video and picks the state from isFree and the pay status, then loads the
 * cover; initData, the retry button, onPause and pauseMedia all lead back to it. Pressing play
 * reveals MailVideoView and starts the URL through the shared NiceVideoPlayerManager. The shared
 * live room player is muted while the video plays and unmuted on completion, error, pause and view
 * teardown.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ImageUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

/**
 * 信件视频预览
 */

public class MailVideoPreviewFragment extends MailResourceBasePreviewFragment {
    /**
     * Message shown in the error panel when the player reports a playback error.
     */
    private static final String TROUBLE_LOADING_VIDEO_MSG = "Trouble loading full video.";

    private MailVideoView videoView;
    private ImageView playButton;

    private SimpleDraweeView blurImage;
    private ProgressBar loadingProgress;

    /**
     * Description block used by the unpaid, expired and ready-to-play states; unpaidNoteText is
     * visible only in the unpaid state set by onBuyFailed.
     */
    private View unpaidDescLayout;
    private TextView unpaidDescText;
    private TextView unpaidNoteText;
    private TextView expiredText;

    /**
     * Error panel with a retry button, filled by onResourceUrlReady.
     */
    private View errorLayout;
    private TextView errorText;

    /**
     * Purchase prompt holding the cost text and the pay-by-stamps and pay-by-credits buttons.
     */
    private View unpayLayout;
    private TextView unpayCostText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mail_video_preview;
    }

    /**
     * Shows the purchase prompt over the cover and fills in the video's stamp and credit prices
     * from the cached config. If no config is loaded, the cost text keeps whatever it held before.
     * refreshAfterPurchase also reaches this when a paid video's status is neither Paid nor
     * OverTime.
     */
    @Override
    protected void onBuyFailed() {
        unpayLayout.setVisibility(View.VISIBLE);
        blurImage.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);

        ConfigItem configItem = LiveConfigManager.getInstance().getConfigItem();
        if (configItem != null) {
            MailPriceItem videoPriceItem = configItem.mailTariff.mailVideoBuyBase;
            double credits = videoPriceItem.creditPrice;
            double stamps = videoPriceItem.stampPrice;
            // The tip string takes the stamp price first and the credit price second, each
            // formatted by formatCoinValueNoZero.
            String displayCost = getString(
                    R.string.mail_preview_video_cost_tip,
                    ApplicationSettingUtil.formatCoinValueNoZero(stamps),
                    ApplicationSettingUtil.formatCoinValueNoZero(credits));
            unpayCostText.setText(displayCost);
        }
    }

    @Override
    protected void initData() {
        // The first screen is chosen from the resource bean by the same logic used after a
        // purchase.
        refreshAfterPurchase();
    }

    @Override
    protected SimpleDraweeView getImageView() {
        return blurImage;
    }

    @Override
    protected View getTopBottomView() {
        // No top or bottom bar view is supplied to the base class.
        return null;
    }

    @Override
    protected void initView(View rootView) {
        videoView = (MailVideoView) rootView.findViewById(R.id.mail_video_view);
        // Turns off the player's no-video-file-path check before the listener is attached; the
        // listener's isVideoFileExists always answers false.
        videoView.setOpenNoVideoFilePathCheck(false);

        videoView.setVideoOnPlayOperaListener(playOperaListener);

        playButton = (ImageView) rootView.findViewById(R.id.btn_play);
        blurImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image_blur);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        unpaidDescLayout = rootView.findViewById(R.id.ll_photo_unpaid_desc);
        unpaidDescText = (TextView) rootView.findViewById(R.id.tv_photo_unpaid_desc);
        unpaidNoteText = (TextView) rootView.findViewById(R.id.tv_photo_unpaid_note);
        expiredText = (TextView) rootView.findViewById(R.id.tv_photo_expired);

        errorLayout = rootView.findViewById(R.id.ll_error);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        ButtonRaised errorButton = (ButtonRaised) rootView.findViewById(R.id.btn_error_retry);

        unpayLayout = rootView.findViewById(R.id.ll_un_pay);
        unpayCostText = (TextView) rootView.findViewById(R.id.tv_un_pay_cost);
        ButtonRaised payWithStampButton = (ButtonRaised) rootView.findViewById(R.id.btn_view_by_stamps);
        ButtonRaised payWithCreditButton = (ButtonRaised) rootView.findViewById(R.id.btn_view_by_credits);

        // All four buttons go through onClick and are told apart there by view id.
        playButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        payWithStampButton.setOnClickListener(this);
        payWithCreditButton.setOnClickListener(this);


        // Applies the color filter and centered fit to the cover view, the same view the base
        // class gets from getImageView.
        ImageUtil.showImageColorFilter(true, getImageView());
        setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its shared clicks first, then the ids below are matched here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_error_retry) {
            // Retry shows the spinner, then rebuilds the state from the bean through
            // initListeners.
            initListeners();

        } else if (id == R.id.btn_view_by_stamps) {
            buyWithStamp();

        } else if (id == R.id.btn_view_by_credits) {
            buyWithCredit();

        } else if (id == R.id.btn_play) {
            // Switches to the player panel before the URL is set and playback starts.
            showVideoPlayer();
            startVideo();
        }
    }

    /**
     * Shows only the inline player and hides every other panel.
     */
    private void showVideoPlayer() {
        videoView.setVisibility(View.VISIBLE);

        loadingProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unmutes the shared live room player and releases the global player, so neither stays in
        // its playback state after this view is gone.
        super.onDestroyView();
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        logEvent("onPause");
        // The live room player is unmuted in both branches below, including when the video is only
        // suspended.
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        // keep a playing video suspended so it can resume; otherwise release and reset the preview
        if (videoView.isPlaying()) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();

        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            // After the release, the panels are redrawn from the bean so the page returns to the
            // cover, expired or purchase state.
            refreshAfterPurchase();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        logEvent("onResume");
        // Pairs with suspendNiceVideoPlayer in onPause.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    protected void pauseMedia() {
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        refreshAfterPurchase();
    }

    @Override
    protected void resumeMedia() {

    }

    @Override
    protected void refreshAfterPurchase() {
        if (mailResBean != null) {

            LetterVideoListItem video = mailResBean.video;
            if (video != null) {
                boolean isFree = video.isFree;
                unpaidDescText.setText(video.describe);
                if (!isFree) {
                    if (video.status == RequestJniLoiLetter.PayFeeStatus.Paid) {
                        hideLoadingView();
                    } else if (video.status == RequestJniLoiLetter.PayFeeStatus.OverTime) {
                        showLoadingView();
                    } else {
                        onBuyFailed();
                    }
                } else {
                    hideLoadingView();
                }
                // The cover is loaded in every branch, so it also shows under the expired and
                // purchase text.
                loadImage(video.coverOriginImg);
            }
        }
    }

    @Override
    protected void initListeners() {
        showPaidView();
        refreshAfterPurchase();
    }

    @Override
    protected void onResourceUrlReady(String errorMsg) {
        errorText.setText(errorMsg);
        errorLayout.setVisibility(View.VISIBLE);
        expiredText.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    protected void showLoadingView() {
        expiredText.setVisibility(View.VISIBLE);
        blurImage.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.GONE);

        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideLoadingView() {
        blurImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.GONE);

        videoView.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected void showPaidView() {
        loadingProgress.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    /**
     * Points the player at the video URL and starts it. This needs mailResBean.video to be set,
     * which holds whenever refreshAfterPurchase has shown the play button.
     */
    private void startVideo() {
        if (mailResBean != null) {
            String videoFilePath = mailResBean.video.videoUrl;
            Log.i(TAG, "------------videoStart----------videoFilePath: " + videoFilePath);
            videoView.setUp(videoFilePath);
            videoView.startPlayer();
        }
    }

    private void logEvent(String log) {
        Log.i("MailVideoPreviewFragment", "mail video test----> " + log);
    }

    /**
     * Player callbacks. Start mutes the shared live room player. Completion and error unmute it
     * and move to the cover or the error panel. Preparing does nothing, while pause and content
     * clicks only log.
     */
    MailVideoPreviewControl.OnPlayOperaListener playOperaListener = new MailVideoPreviewControl.OnPlayOperaListener() {
        @Override
        public void onVideoPreparing() {
        }

        @Override
        public void onVideoStart() {
            logEvent("onVideoStart");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(true);
        }

        @Override
        public void onVideoPause() {
            logEvent("onVideoPause");
        }

        @Override
        public void onVideoCompleted() {
            logEvent("onVideoCompleted");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
            hideLoadingView();
        }

        @Override
        public void onVideoError() {
            logEvent("onVideoError");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
            onResourceUrlReady(TROUBLE_LOADING_VIDEO_MSG);
        }

        @Override
        public void onVideoContentClick() {
            logEvent("onVideoContentClick");
        }

        @Override
        public boolean isVideoFileExists() {
            return false;
        }
    };
}
