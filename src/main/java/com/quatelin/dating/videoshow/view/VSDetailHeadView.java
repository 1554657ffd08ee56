/*
 * Header view for a video detail page that switches between six screen states: preview cover,
 * preview player, preview ended, play-button cover, unlocked player and play ended. Each show
 * method first calls hideAllViews and then turns on only its own views, so the states never
 * overlap. Taps go through onClick, which either switches state and starts playback with
 * videoView.triggerPlayClick, or hands the action to OnViewOperaListener. Player events from
 * PremiumVideoView pass through innerPlayOperaListener to the external play listener. On
 * completion it also picks the ended state, based on whether the video is unlocked. Both listeners
 * are called without null checks, so they must be set before the view gets taps or playback
 * events.
 */
package com.quatelin.dating.videoshow.view;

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
import com.quatelin.dating.R;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.item.VSVideoListItem;
import com.xiao.nicevideoplayer.NiceUtil;

import app.util.DateUtils;

import helper.HelpPageOpener;

/**
 * 视频详情页面头部视图
 */
public class VSDetailHeadView extends FrameLayout implements View.OnClickListener {

    /**
     * Length of the free preview in seconds. showPreviewEnded shows it as the final position.
     */
    public static final int PREVIEW_SECONDS = 5;

    private View playEndedLayout;
    private SimpleDraweeView playEndedImage;
    private PremiumVideoTimeTextView playEndedTime;
    private TextView playEndedTitle;
    private TextView playEndedDesc;
    private TextView replayText;
    private TextView upNextText;
    private ImageView upNextButton;

    /**
     * Video length in seconds, given by setTimeDurationDefault. It is 0 until that call.
     */
    private int timeDuration;

    private View titleLayout;
    private ImageView backToNormalView;
    private TextView fullTitleText;
    private ImageView setFullLockView;
    private ImageView setNormalLockView;

    /*绑定播放视图*/
    private PremiumVideoView videoView;
    /*封面*/
    private SimpleDraweeView videoPicView;
    /*锁*/
    private View lockLayout;
    private ImageView playLockView;
    private SeekBar progressLockBar;
    private TextView positionLockText;
    private TextView durationLockText;
    /*收藏*/
    private ImageView favView;
    /*播放按钮*/
    private ImageView playView;
    /*预览布局*/
    private View previewLayout;
    private TextView previewEndedTipText; //首次预览结束状态下显示的提示文本
    private Context context;

    private OnViewOperaListener viewOperaListener;
    private PremiumVideoPlayControl.OnPlayOperaListener playOperaListener;

    /**
     * The item shown on the play-ended panel and handed to onUpNextClick. It is null until
     * setUnLockAnchorInfoData receives a non-null item.
     */
    private VSVideoListItem videoItem;

    public interface OnViewOperaListener {
        void onFavClick(boolean open);

        boolean isVideoUnlock();

        void onVideoReplay();

        void onUpNextClick(VSVideoListItem upNextItem);

        void click2Full();

        void click2Back();
    }

    /**
     * Copy of the last value given to setVideoFavStatus. A tap on the fav icon sends its opposite
     * to the listener but does not change it, so the icon only changes when the caller sets the
     * status back.
     */
    private boolean favStatus;

    public VSDetailHeadView(@NonNull Context context) {
        this(context, null);
    }

    public VSDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors lead here, so every instance inflates its layout once.
     */
    public VSDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 500 equals PREVIEW_SECONDS times 100, the value showPlayButtonState uses for a fully
     * available video. The result is the preview's share of that 0 to 100 scale. For example, 100
     * seconds gives 5 and 50 seconds gives 10. With 0, the float division gives infinity, and the
     * cast turns it into Integer.MAX_VALUE.
     */
    public static int calcProgressFromDuration(int timeDuration) {
        return (int) (500.0F / timeDuration);
    }

    /**
     * Every show method starts here, so a new state never keeps views from the one before. The
     * video view's free tip is reset as well.
     */
    private void hideAllViews() {
        videoView.setFreeTipVisible(false);
        videoView.setVisibility(GONE);
        videoPicView.setVisibility(GONE);
        titleLayout.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        previewLayout.setVisibility(GONE);
        previewEndedTipText.setVisibility(View.GONE);
        lockLayout.setVisibility(View.GONE);
        playEndedLayout.setVisibility(GONE);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without attaching. addView at the end of this method puts it in place once all
        // children are found and wired.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_premium_video_detail_head_view_qn, this, false);
        videoView = rootView.findViewById(R.id.video_view);
        // These two listener fields are already set at this point: Java runs field initializers
        // right after the super constructor and before initView is called.
        videoView.setVideoOnPlayOperaListener(innerPlayOperaListener);
        videoView.setOnClickScreenChangeListener(screenChangeListener);
        videoPicView = rootView.findViewById(R.id.iv_video_pic);
        ImageUtil.setDraweeColor(true, videoPicView, Color.DKGRAY);

        lockLayout = rootView.findViewById(R.id.ll_player_opera_lock);
        playLockView = rootView.findViewById(R.id.iv_play_lock);
        progressLockBar = rootView.findViewById(R.id.sb_bar_lock);
        positionLockText = rootView.findViewById(R.id.tv_position_lock);
        durationLockText = rootView.findViewById(R.id.tv_duration_lock);
        // The lock bar only displays progress. Disabling it stops the user from dragging it.
        progressLockBar.setEnabled(false);
        progressLockBar.setProgress(0);

        playEndedLayout = rootView.findViewById(R.id.ll_video_unlock_play_ended);
        playEndedImage = rootView.findViewById(R.id.iv_video_unlock_play_ended_image);
        playEndedTime = rootView.findViewById(R.id.tv_video_unlock_play_ended_time);
        playEndedTitle = rootView.findViewById(R.id.tv_video_unlock_play_ended_title);
        playEndedDesc = rootView.findViewById(R.id.tv_video_unlock_play_ended_desc);
        replayText = rootView.findViewById(R.id.tv_video_unlock_play_ended_replay);
        upNextText = rootView.findViewById(R.id.tv_video_unlock_play_ended_up_next);
        upNextButton = rootView.findViewById(R.id.iv_back_up_next);

        // The time label on the play-ended panel is drawn without its background.
        playEndedTime.clearBackground();
        upNextButton.setOnClickListener(this);

        favView = rootView.findViewById(R.id.iv_video_fav);
        favView.setOnClickListener(this);

        playView = rootView.findViewById(R.id.iv_video_play);
        playView.setOnClickListener(this);

        previewLayout = rootView.findViewById(R.id.ll_click_to_preview);
        previewEndedTipText = rootView.findViewById(R.id.tv_video_preview_is_ended_tip);

        ButtonRaised clickToPreviewView = rootView.findViewById(R.id.btn_click_to_preview);
        clickToPreviewView.setOnClickListener(this);

        replayText.setOnClickListener(this);
        upNextText.setOnClickListener(this);
        playEndedImage.setOnClickListener(this);
        playLockView.setOnClickListener(this);

        //标题和设置控制按钮
        titleLayout = rootView.findViewById(R.id.ll_title);
        fullTitleText = rootView.findViewById(R.id.tv_video_title);
        backToNormalView = rootView.findViewById(R.id.iv_back_to_normal);
        backToNormalView.setOnClickListener(this);
        setFullLockView = rootView.findViewById(R.id.iv_set_full_lock);
        setNormalLockView = rootView.findViewById(R.id.iv_set_normal_lock);

        setFullLockView.setOnClickListener(this);
        setNormalLockView.setOnClickListener(this);

        addView(rootView);
    }

    /**
     * Passes the player's own full-screen and normal-screen taps on to viewOperaListener. The
     * return to normal screen maps to click2Back.
     */
    PremiumVideoView.OnClickScreenChangeListener screenChangeListener = new PremiumVideoView.OnClickScreenChangeListener() {
        @Override
        public void click2Full() {
            viewOperaListener.click2Full();
        }

        @Override
        public void click2Normal() {
            viewOperaListener.click2Back();
        }
    };

    /**
     * The secondary progress marks the previewable part of the bar. For example, with timeDuration
     * 50 it is set to 10. The position label starts at zero.
     */
    public void showPreviewCover() {
        hideAllViews();
        videoPicView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.VISIBLE);
        progressLockBar.setSecondaryProgress(calcProgressFromDuration(timeDuration));
        positionLockText.setText(NiceUtil.formatTime(0));
    }

    /**
     * The same as the preview cover, plus the ended tip. The position label is set to
     * PREVIEW_SECONDS, converted to milliseconds for formatTime.
     */
    public void showPreviewEnded() {
        showPreviewCover();
        previewEndedTipText.setVisibility(View.VISIBLE);
        positionLockText.setText(NiceUtil.formatTime(DateUtils.secondsToMillis(PREVIEW_SECONDS)));
    }

    /**
     * Shows the player in preview mode. The actual start comes from a later triggerPlayClick.
     */
    public void showPreviewPlayer() {
        hideAllViews();
        videoView.setVisibility(View.VISIBLE);
        videoView.showPreview();
        titleLayout.setVisibility(View.VISIBLE);
    }

    public SimpleDraweeView getVideoPicImageView() {
        return videoPicView;
    }

    public PremiumVideoView getVideoView() {
        return videoView;
    }

    /**
     * Goes through onClick, so the double-click guard and the unlock check both apply.
     */
    public void clickPlayLock() {
        playLockView.performClick();
    }

    public void showPlayButtonState() {
        hideAllViews();
        videoPicView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.VISIBLE);
        // The whole bar counts as available in this state, unlike the preview cover's partial
        // share.
        progressLockBar.setSecondaryProgress(100);
        positionLockText.setText(NiceUtil.formatTime(0));
    }

    /**
     * Only the cover image and the ended panel stay visible. The title bar and lock controls are
     * hidden.
     */
    public void showPlayEnded() {
        hideAllViews();
        videoPicView.setVisibility(View.VISIBLE);
        playEndedLayout.setVisibility(View.VISIBLE);
    }

    public void showUnlockedPlayer() {
        hideAllViews();
        videoView.setVisibility(View.VISIBLE);
        videoView.showFullVideo();
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether the play-ended panel is currently visible.
     */
    public boolean isPlayEndedShowing() {
        return playEndedLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Taps on the same view id in quick succession are dropped before any state change.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }

        if (id == R.id.iv_video_fav) {
            // Asks the listener for the opposite of the current status. favStatus only changes
            // when setVideoFavStatus is called.
            boolean nextStatus = !favStatus;
            viewOperaListener.onFavClick(nextStatus);
        } else if (id == R.id.iv_video_play) {
            showUnlockedPlayer();
            videoView.triggerPlayClick();
        } else if (id == R.id.btn_click_to_preview) {
            showPreviewPlayer();
            videoView.triggerPlayClick();
        } else if(id == R.id.iv_play_lock){
            //检查是否解锁
            if(viewOperaListener.isVideoUnlock()) {
                showUnlockedPlayer();
            }else{
                showPreviewPlayer();
            }
            // The state is switched before playback starts, so the player is already in full or
            // preview mode when triggerPlayClick runs.
            videoView.triggerPlayClick();
        } else if (id == R.id.tv_video_unlock_play_ended_up_next
                || id == R.id.iv_video_unlock_play_ended_image) {
            // The ended image and the up-next text both hand over videoItem, which can still be
            // null if setUnLockAnchorInfoData never got an item.
            viewOperaListener.onUpNextClick(videoItem);
        } else if (id == R.id.tv_video_unlock_play_ended_replay) {
            showUnlockedPlayer();
            videoView.triggerPlayClick();
            // Playback restarts first, then the listener is told about the replay.
            viewOperaListener.onVideoReplay();
        }  else if (id == R.id.iv_back_to_normal || id == R.id.iv_set_normal_lock || id == R.id.iv_back_up_next) {
            // The back arrow, the normal-lock button and the up-next back button all map to
            // click2Back.
            viewOperaListener.click2Back();
        } else if (id == R.id.iv_set_full_lock) {
            viewOperaListener.click2Full();
        }
    }

    public void loadVideoPic(String videoPicUrl) {
        // The cover is loaded centre-cropped at the full screen width with a transparent
        // placeholder.
        FrescoLoadUtil.loadUrlCenterCrop(context, videoPicView, videoPicUrl, DisplayUtil.getScreenWidth(context), R.color.transparent_0, false);
    }

    public void setBackToNormalVisible(boolean visible) {
        backToNormalView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFullTitleVisible(boolean visible) {
        // INVISIBLE keeps the title's space in the layout, unlike GONE.
        fullTitleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFullLockVisible(boolean visible) {
        // The player's own full-screen button and this header's lock-state button are switched
        // together so they always match.
        videoView.setFullScreenButtonVisible(visible);
        setFullLockView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFullViewTitleText(String title) {
        fullTitleText.setText(title);
    }

    public void setOnViewOperaListener(OnViewOperaListener viewOperaListener) {
        this.viewOperaListener = viewOperaListener;
    }

    /**
     * Takes seconds. Call it before showPreviewCover so the preview share uses the real length and
     * not 0.
     */
    public void setTimeDurationDefault(int time) {
        timeDuration = time;
        videoView.setTimeDurationDefault(timeDuration);
        durationLockText.setText(NiceUtil.formatTime(DateUtils.secondsToMillis(timeDuration)));
    }

    public void setUnLockAnchorInfoData(VSVideoListItem itemVideo) {
        // A null item is ignored and keeps any earlier videoItem.
        if (itemVideo == null) {
            return;
        }
        this.videoItem = itemVideo;
        playEndedTitle.setText(videoItem.title);
        playEndedDesc.setText(videoItem.description);
        playEndedTime.setVideoTimeText(videoItem.time);
        // The ended-panel thumbnail is loaded through HelpPageOpener.
        HelpPageOpener.loadThumbImage(context, playEndedImage, videoItem.thumbURL);
    }

    public void setVideoFavStatus(boolean fav) {
        favStatus = fav;
        // Stores the status so the next fav tap can send its opposite, then updates the icon.
        HelpPageOpener.setFavIcon(favView, fav);
    }

    public void setVideoPlayOperaListener(PremiumVideoPlayControl.OnPlayOperaListener playOperaListener) {
        this.playOperaListener = playOperaListener;
    }

    public void setVideoUnLockPlayEndedViewSize(boolean horizontal) {
        upNextButton.setVisibility(horizontal ? VISIBLE : GONE);
        // Horizontal uses a 20 title and 18 body text, and vertical uses 14 and 12. The body size
        // is always 2 below the title.
        float titleSize = horizontal ? 20F : 14F;
        float descSize =  titleSize - 2;
        playEndedTitle.setTextSize(titleSize);
        playEndedDesc.setTextSize(descSize);
        replayText.setTextSize(descSize);
        upNextText.setTextSize(descSize);
        playEndedTime.setVideoTimeTextSize(descSize);

        int w = getResources().getDimensionPixelSize(horizontal ? R.dimen.premium_video_detail_up_next_image_w_big : R.dimen.premium_video_detail_up_next_image_w_normal_qn);
        int h = getResources().getDimensionPixelSize(horizontal ? R.dimen.premium_video_detail_up_next_image_h_big : R.dimen.premium_video_detail_up_next_image_h_normal_qn);
        // The cast requires the ended image's parent in the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) playEndedImage.getLayoutParams();
        imageLayoutParams.width = w;
        imageLayoutParams.height = h;
        playEndedImage.setLayoutParams(imageLayoutParams);
    }

    public void setNormalLockVisible(boolean visble) {
        videoView.setNormalScreenButtonVisible(visble);
        setNormalLockView.setVisibility(visble ? View.VISIBLE : View.GONE);
    }

    PremiumVideoPlayControl.OnPlayOperaListener innerPlayOperaListener = new PremiumVideoPlayControl.OnPlayOperaListener() {
        @Override
        public void onVideoContentClick() {
            // Every callback except onVideoCompleted is forwarded unchanged. Each one needs
            // playOperaListener to be set first.
            playOperaListener.onVideoContentClick();
        }

        @Override
        public void onVideoStart() {
            playOperaListener.onVideoStart();
        }

        @Override
        public void onVideoPreparing() {
            playOperaListener.onVideoPreparing();
        }

        @Override
        public void onVideoPause() {
            playOperaListener.onVideoPause();
        }

        @Override
        public void onVideoError() {
            playOperaListener.onVideoError();
        }

        @Override
        public void onVideoCompleted() {
            // Unlocked videos move to the play-ended panel and locked ones to the preview-ended
            // cover. The player is released only after the switch, and the external listener is
            // told last.
            if (viewOperaListener.isVideoUnlock()) { //已经解锁
                showPlayEnded();
            } else {
                showPreviewEnded();
            }
            videoView.releasePlayer();
            playOperaListener.onVideoCompleted();
        }

        @Override
        public void onDismissView(boolean shown) {
            playOperaListener.onDismissView(shown);
            // The title bar follows the player controls' shown or dismissed state.
            titleLayout.setVisibility(shown ? VISIBLE : GONE);
        }


    };

    public void clickPlayButton() {
        // Goes through onClick, which switches to the unlocked player before it starts playback.
        playView.performClick();
    }
}
