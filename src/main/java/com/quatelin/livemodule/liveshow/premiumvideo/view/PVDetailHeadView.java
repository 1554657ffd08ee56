/*
 * Video header for the premium video detail screen that switches among separate overlays over one
 * PremiumVideoView: locked cover, preview prompt, preview ended, playback, and play-ended with
 * up-next. Each show method first calls hideAll and then turns on only its own views, so the
 * overlays never stack. Player events arrive through playOperaCallback, which forwards them to the
 * external play listener and, on completion, picks the ended overlay. Clicks go through onClick,
 * which swaps overlays, starts playback and reports to the OnViewOperaListener. Both listeners are
 * called without null checks, so the owner must set them before the player or any button can fire.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.ImageUtil;
import com.xiao.nicevideoplayer.NiceUtil;

import app.premium.video.PremiumVideoUtils;
import app.util.DateUtils;

/**
 * VideoPlayer 封装
 */
public class PVDetailHeadView extends FrameLayout implements View.OnClickListener {
    public static final int MAX_UP_NEXT_COUNT = 5;
    private PremiumVideoView videoView;
    private SimpleDraweeView videoPic;
    private ImageView favIcon;
    private ImageView playIcon;
    private View clickToPreview;// 预览模式的遮罩
    private TextView previewEndedTip; //预览已结束提示
    private View playerOperaLock;// 解锁播放相关操作
    private ImageView playLockIcon;
    private SeekBar seekBarLock;
    private TextView positionLock;
    private TextView durationLock;
    private View unlockPlayEnded;// 播放结束的遮罩
    private SimpleDraweeView unlockPlayEndedImage;// 下一个推荐视频的封面图片
    private PremiumVideoTimeTextView unlockPlayEndedTime;
    private TextView unlockPlayEndedTitle;
    private TextView unlockPlayEndedDesc;
    private TextView unlockPlayEndedReplay;
    private TextView unlockPlayEndedUpNext;
    private ImageView backUpNext;// 下一个推荐的视频信息  返回按钮
    private View titleLayout;
    private ImageView backToNormal;
    private TextView videoTitle;
    private ImageView setFullLock;
    private ImageView setNormalLock;
    private LSPremiumVideoInfoItem unlockAnchorInfo;// 播放完毕后，下一的推荐的对象

    private Context context;
    /**
     * Video length in seconds, converted by DateUtils.secondsToMillis before it is formatted for
     * display. It stays 0 until setTimeDurationDefault is called, and showPreview reads it.
     */
    private int timeDurationDefault;

    // videoview 点击全屏退出全屏事件
    PremiumVideoView.OnClickScreenChangeListener screenChangeListener = new PremiumVideoView.OnClickScreenChangeListener() {
        @Override
        public void click2Full() {
            // Full-screen and back requests from the player's own buttons go to the same owner
            // callbacks that the header's lock buttons use in onClick.
            viewOperaListener.click2Full();
        }

        @Override
        public void click2Normal() {
            viewOperaListener.click2Back();
        }
    };

    // 播放事件回调
    private PremiumVideoPlayControl.OnPlayOperaListener externalPlayOperaListener;
    /**
     * Sits between the player and externalPlayOperaListener: every event is passed on, and only
     * dismiss and completion also change this header's own views.
     */
    PremiumVideoPlayControl.OnPlayOperaListener playOperaCallback = new PremiumVideoPlayControl.OnPlayOperaListener() {
        @Override
        public void onDismissView(boolean showTitle) {
            // The external listener hears the dismiss first; the title bar then follows the same
            // showTitle flag.
            externalPlayOperaListener.onDismissView(showTitle);
            // 只处理隐藏标题逻辑
            titleLayout.setVisibility(showTitle ? VISIBLE : GONE);
        }

        @Override
        public void onVideoStart() {
            externalPlayOperaListener.onVideoStart();
        }

        @Override
        public void onVideoPreparing() {
            externalPlayOperaListener.onVideoPreparing();
        }


        @Override
        public void onVideoContentClick() {
            externalPlayOperaListener.onVideoContentClick();
        }


        @Override
        public void onVideoPause() {
            externalPlayOperaListener.onVideoPause();
        }

        @Override
        public void onVideoCompleted() {
            // Completion picks the ended overlay by unlock state: unlocked videos get the
            // replay/up-next panel, others get the preview-ended prompt. The player is released
            // only after the overlay is up, and the owner is told last, so it already sees the new
            // state; for example, isUnlockPlayEndedShown returns true for an unlocked video.
            if (viewOperaListener.isVideoUnlock()) {
                showUnlockPlayEnded();
            } else {
                showPreviewEnded();
            }
            videoView.releasePlayer();
            externalPlayOperaListener.onVideoCompleted();
        }

        @Override
        public void onVideoError() {
            externalPlayOperaListener.onVideoError();

        }

    };

    public PVDetailHeadView(@NonNull Context context) {
        this(context, null);
    }

    public PVDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PVDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Computes the value used as the preview seek bar's secondary progress: 500 divided by the
     * duration, truncated. A duration of 100 gives 5, and 1000 gives 0.5, which truncates to 0. A
     * duration of 0 gives an infinite double, which the int cast turns into Integer.MAX_VALUE.
     */
    public static int getProgressScale(int timeDurationDefault) {
        double rate = 500f / timeDurationDefault;
        return (int) rate;
    }

    /**
     * Resets the header to a blank state, which every show method relies on so that turning on its
     * own views is enough; it also hides the player's free tip.
     */
    private void hideAll() {
        videoView.setFreeTipVisible(false);
        videoView.setVisibility(GONE);
        videoPic.setVisibility(GONE);
        titleLayout.setVisibility(GONE);
        playIcon.setVisibility(GONE);
        clickToPreview.setVisibility(GONE);
        previewEndedTip.setVisibility(GONE);
        playerOperaLock.setVisibility(GONE);
        unlockPlayEnded.setVisibility(GONE);
    }

    private void initViews(Context context){
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_premium_video_detail_head_view, this, false);
        videoView = rootView.findViewById(R.id.video_view);
        // Hooks the player's events to this header during construction, before anything can play,
        // so completion and dismiss pass through playOperaCallback.
        videoView.setVideoOnPlayOperaListener(playOperaCallback);
        videoView.setOnClickScreenChangeListener(screenChangeListener);

        videoPic = rootView.findViewById(R.id.iv_video_pic);
        ImageUtil.showImageColorFilter(true, videoPic, Color.DKGRAY);
        // 已解锁
        playerOperaLock = rootView.findViewById(R.id.ll_player_opera_lock);
        playLockIcon = rootView.findViewById(R.id.iv_play_lock);
        seekBarLock = rootView.findViewById(R.id.sb_bar_lock);
        positionLock = rootView.findViewById(R.id.tv_position_lock);
        durationLock = rootView.findViewById(R.id.tv_duration_lock);
        seekBarLock.setEnabled(false);// 不能拖动
        seekBarLock.setProgress(0);
        unlockPlayEnded = rootView.findViewById(R.id.ll_video_unlock_play_ended);
        unlockPlayEndedImage = rootView.findViewById(R.id.iv_video_unlock_play_ended_image);
        unlockPlayEndedTime = rootView.findViewById(R.id.tv_video_unlock_play_ended_time);
        unlockPlayEndedTitle = rootView.findViewById(R.id.tv_video_unlock_play_ended_title);
        unlockPlayEndedDesc = rootView.findViewById(R.id.tv_video_unlock_play_ended_desc);
        unlockPlayEndedReplay = rootView.findViewById(R.id.tv_video_unlock_play_ended_replay);
        unlockPlayEndedUpNext = rootView.findViewById(R.id.tv_video_unlock_play_ended_up_next);
        backUpNext = rootView.findViewById(R.id.iv_back_up_next);
        unlockPlayEndedTime.clearBackground();
        backUpNext.setOnClickListener(this);
        favIcon = rootView.findViewById(R.id.iv_video_fav);
        favIcon.setOnClickListener(this);
        playIcon = rootView.findViewById(R.id.iv_video_play);
        playIcon.setOnClickListener(this);
        clickToPreview = rootView.findViewById(R.id.ll_click_to_preview);
        previewEndedTip = rootView.findViewById(R.id.tv_video_preview_is_ended_tip);
        // This button carries the id btn_click_to_preview, which onClick handles by starting the
        // preview.
        ButtonRaised buttonUpgrade = rootView.findViewById(R.id.btn_click_to_preview);
        buttonUpgrade.setOnClickListener(this);
        unlockPlayEndedReplay.setOnClickListener(this);
        unlockPlayEndedUpNext.setOnClickListener(this);
        unlockPlayEndedImage.setOnClickListener(this);
        // The lock-row play icon is also clicked from code by clickPlayLock.
        playLockIcon.setOnClickListener(this);
        titleLayout = rootView.findViewById(R.id.ll_title);
        videoTitle = rootView.findViewById(R.id.tv_video_title);
        backToNormal = rootView.findViewById(R.id.iv_back_to_normal);
        backToNormal.setOnClickListener(this);
        setFullLock = rootView.findViewById(R.id.iv_set_full_lock);
        setNormalLock = rootView.findViewById(R.id.iv_set_normal_lock);
        setFullLock.setOnClickListener(this);
        setNormalLock.setOnClickListener(this);
        addView(rootView);
    }

    /**
     * Shows the preview prompt over the cover: the title, the click-to-preview mask and the locked
     * control row at position zero. The seek bar's secondary progress comes from getProgressScale,
     * so timeDurationDefault should be set first.
     */
    public void showPreview(){
        hideAll();
        videoPic.setVisibility(VISIBLE);
        titleLayout.setVisibility(VISIBLE);
        clickToPreview.setVisibility(VISIBLE);
        playerOperaLock.setVisibility(VISIBLE);
        seekBarLock.setSecondaryProgress(getProgressScale(timeDurationDefault));
        positionLock.setText(NiceUtil.formatTime(0L));
    }

    /**
     * 整个预览结束
     */
    public void showPreviewEnded(){
        // Reuses the preview prompt layout, then adds the ended tip and shows a fixed position of
        // 5 seconds instead of zero.
        showPreview();
        previewEndedTip.setVisibility(VISIBLE);
        positionLock.setText(NiceUtil.formatTime(DateUtils.secondsToMillis(5)));
    }

    public void showPreviewPlaying(){
        hideAll();
        videoView.setVisibility(VISIBLE);
        // The player's own showPreview decides what preview mode looks like; the header only makes
        // the player visible and keeps the title bar.
        videoView.showPreview();
        titleLayout.setVisibility(VISIBLE);
    }

    public SimpleDraweeView getVideoPicImageView() {
        return videoPic;
    }

    public PremiumVideoView getVideoView(){
        return videoView;
    }

    /**
     * Goes through performClick so the same path as a user tap runs, including the fast double
     * click filter in onClick.
     */
    public void clickPlayLock(){
        playLockIcon.performClick();
    }

    public void showLockedPreview(){
        hideAll();
        videoPic.setVisibility(VISIBLE);
        titleLayout.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        playerOperaLock.setVisibility(VISIBLE);
        seekBarLock.setSecondaryProgress(100);// 全部可缓冲
        positionLock.setText(NiceUtil.formatTime(0L));
    }

    public void showUnlockPlayEnded(){
        hideAll();
        videoPic.setVisibility(VISIBLE);
        // Shows only the cover and the replay/up-next panel; the title bar stays hidden here,
        // unlike in the other states.
        unlockPlayEnded.setVisibility(VISIBLE);

    }

    public void showUnlockPlaying(){
        hideAll();
        videoView.setVisibility(VISIBLE);
        videoView.showFullVideo();
        titleLayout.setVisibility(VISIBLE);
    }

    public boolean isUnlockPlayEndedShown(){
        // This panel is made visible only by showUnlockPlayEnded, so the owner can use this check
        // to tell that an unlocked video finished playing.
        return unlockPlayEnded.getVisibility() == VISIBLE;
    }

    /**
     * Holds the last favorite state pushed in by setVideoFavStatus. The fav click reports the
     * inverse but does not change this field, so the icon only flips once the owner calls
     * setVideoFavStatus back.
     */
    private boolean favStatus;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rapid repeat clicks, as judged per view id by ButtonUtils.isFastDoubleClick, are dropped
        // before any branch runs.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.iv_video_fav) {
            boolean isFav = !favStatus;
            viewOperaListener.onFavClick(isFav);
        } else if (id == R.id.iv_video_play) {
            // Each play branch switches the overlay first and then triggers play on the player.
            showUnlockPlaying();
            videoView.triggerPlayClick();
        } else if (id == R.id.btn_click_to_preview) {
            showPreviewPlaying();
            videoView.triggerPlayClick();
        } else if (id == R.id.iv_play_lock) {
            // The lock-row play icon serves both states: unlocked videos play in full, and others
            // start the preview.
            if(viewOperaListener.isVideoUnlock()){
                showUnlockPlaying();
            }else{
                showPreviewPlaying();
            }
            videoView.triggerPlayClick();
        } else if (id == R.id.tv_video_unlock_play_ended_up_next || id == R.id.iv_video_unlock_play_ended_image) {
            // Passes the item stored by setUnLockAnchorInfoData; it is null if that method was
            // never called with a non-null item.
            viewOperaListener.onUpNextClick(unlockAnchorInfo);
        } else if (id == R.id.tv_video_unlock_play_ended_replay) {
            // Replay restarts in full mode and tells the owner only after play has been triggered.
            showUnlockPlaying();
            videoView.triggerPlayClick();
            viewOperaListener.onVideoReplay();
        } else if (id == R.id.iv_back_to_normal ||
                id == R.id.iv_set_normal_lock ||
                id == R.id.iv_back_up_next) {// 切换全屏组件 - 返回小屏
            // All three back buttons request the return to the small screen in the same way.
            viewOperaListener.click2Back();
        } else if (id == R.id.iv_set_full_lock) {// 切换全屏组件 - 设置全屏
            viewOperaListener.click2Full();
        }
    }

    public void loadVideoPic(String videoPicUrl) {
        FrescoLoadUtil.loadUrlCenterCrop(context, videoPic, videoPicUrl,
                DisplayUtil.getScreenWidth(context), R.color.transparent_0, false);
    }

    public void setBackToNormalVisible(boolean visible){
        backToNormal.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVideoTitleVisible(boolean visible){
        // Hidden with INVISIBLE rather than GONE, so the title keeps its space in the title bar.
        videoTitle.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setFullLockVisible(boolean visible){
        // Keeps the player's own full-screen button and the lock row's button at the same
        // visibility.
        videoView.setFullScreenButtonVisible(visible);
        setFullLock.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullViewTitleText(String videoTitleText) {
        videoTitle.setText(videoTitleText);
    }

    public interface OnViewOperaListener {

        boolean isVideoUnlock();

        void onFavClick(boolean fav);

        void onVideoReplay();

        void onUpNextClick(LSPremiumVideoInfoItem anchorInfoItem);

        void click2Full();

        void click2Back();
    }

    private OnViewOperaListener viewOperaListener;

    public void setOnViewOperaListener(OnViewOperaListener listener) {
        this.viewOperaListener = listener;
    }

    public void setTimeDurationDefault(int timeDuration){
        // Stores the length for getProgressScale, passes it to the player, and shows it as the
        // lock row's duration text.
        this.timeDurationDefault = timeDuration;
        videoView.setTimeDurationDefault(timeDurationDefault);
        durationLock.setText(NiceUtil.formatTime(DateUtils.secondsToMillis(timeDurationDefault)));
    }

    /**
     * 预览/播放结束时候，设置下一个推荐的信息
     * @param anchorInfoItem
     */
    public void setUnLockAnchorInfoData(LSPremiumVideoInfoItem anchorInfoItem) {
        // A null item is ignored, which keeps the previous up-next content and the item that
        // onClick hands out.
        if(anchorInfoItem == null){
            return;
        }
        this.unlockAnchorInfo = anchorInfoItem;
        unlockPlayEndedTitle.setText(unlockAnchorInfo.title);
        unlockPlayEndedDesc.setText(unlockAnchorInfo.description);
        unlockPlayEndedTime.setVideoTimeText(unlockAnchorInfo.duration);
        PremiumVideoUtils.loadCoverImage(context, unlockPlayEndedImage, unlockAnchorInfo.coverUrlPng);
    }

    public void setVideoFavStatus(boolean fav){
        favStatus = fav;
        PremiumVideoUtils.setFavoriteIcon(favIcon, fav);
    }

    /**
     *  设置videoPlay 回调
     */
    public void setVideoPlayOperaListener(PremiumVideoPlayControl.OnPlayOperaListener playOperaListener) {
        this.externalPlayOperaListener = playOperaListener;
    }

    /**
     * 按大屏或小屏调整播放结束遮罩的文字和图片尺寸
     * @param big
     */
    public void setVideoUnLockPlayEndedViewSize(boolean big) {
        // The up-next back button appears only in the big layout. Big gives text size 20 for the
        // title and 18 for the rest; normal gives 14 and 12. setTextSize with a bare float uses sp
        // units.
        backUpNext.setVisibility(big ? VISIBLE : GONE);
        float titleTextSize = big ? 20 : 14;
        float smallTextSize = titleTextSize - 2;
        unlockPlayEndedTitle.setTextSize(titleTextSize);
        unlockPlayEndedDesc.setTextSize(smallTextSize);
        unlockPlayEndedReplay.setTextSize(smallTextSize);
        unlockPlayEndedUpNext.setTextSize(smallTextSize);
        unlockPlayEndedTime.setVideoTimeTextSize(smallTextSize);

        int imageWidth = getResources().
                getDimensionPixelSize(big ? R.dimen.premium_video_detail_up_next_image_w_big: R.dimen.premium_video_detail_up_next_image_w_normal);
        int imageHeight = getResources().
                getDimensionPixelSize(big ? R.dimen.premium_video_detail_up_next_image_h_big: R.dimen.premium_video_detail_up_next_image_h_normal);
        // The cast requires the cover image to sit directly in a ConstraintLayout; its width and
        // height are replaced from the big or normal dimension resources.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) unlockPlayEndedImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        unlockPlayEndedImage.setLayoutParams(params);

    }

    public void setNormalLockVisible(boolean visible){
        // Uses the same pairing as setFullLockVisible, but for the back-to-small-screen button.
        videoView.setNormalScreenButtonVisible(visible);
        setNormalLock.setVisibility(visible ? VISIBLE : GONE);
    }

    public void clickPlayIcon(){
        // Fires the locked-preview play button as if it were tapped, so onClick runs its
        // unlocked-play branch, subject to the double click filter.
        playIcon.performClick();
    }

}
