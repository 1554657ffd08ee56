/*
 * Drives a NiceVideoPlayer from playback views that are created elsewhere and handed over in
 * bindViews, which must run before anything else touches those views. Player state changes arrive
 * in onPlayStateChanged, which swaps the play icon, shows or hides the loading bar, starts or
 * stops the progress and auto-hide timers, and reports each change to the optional
 * OnPlayOperaListener. updateProgress and onStopTrackingTouch convert between a 0–100 seek bar and
 * milliseconds through getDuration, so a fixed duration set with setTimeDurationDefault changes
 * both the displayed time and the seek target. The bottom bar visibility lives in
 * isTopBottomVisible and is hidden again by a shared three-second timer.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

import app.util.DateUtils;

public class PremiumVideoPlayControl extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "PremiumVideoPlayControl";

    private Context context;
    //底部栏和播放按钮
    private View topBottomLayout;
    private ImageView playButton;
    //播放相关
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private ProgressBar loadingBar;

    /**
     * Tracks whether topBottomLayout is shown, so a tap on the video surface can toggle it.
     */
    private boolean isTopBottomVisible;
    /**
     * Created on first use and then reused; every start cancels any earlier run first.
     */
    private CountDownTimer dismissTimer;

    private static final int DURATION_UNSET = -1;
    /**
     * Milliseconds; when not DURATION_UNSET it replaces the player's own duration everywhere
     * getDuration is used. bindViews sets it to DURATION_UNSET.
     */
    private long durationOverride; // 默认时长

    public PremiumVideoPlayControl(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void logInfo(String msg){
        Log.i("info",msg);
    }

    private void cancelDismissTopBottomTimer() {
        if (dismissTimer != null){
            dismissTimer.cancel();
        }
    }

    /**
     * Uses the fixed duration if one is set, otherwise the player's duration, and 0 when there is
     * no player yet.
     */
    private long getDuration() {
        return durationOverride != DURATION_UNSET ? durationOverride : (mNiceVideoPlayer != null ? mNiceVideoPlayer.getDuration() : 0);
    }

    private void init() {
        // Clicks on the controller itself (the video surface) reach onClick with v == this.
        setOnClickListener(this);
    }

    private void setTimeDuration(long duration){
        if (durationText != null) {
            long durationShow = durationOverride != DURATION_UNSET ? durationOverride : duration;
            durationText.setText(NiceUtil.formatTime(durationShow));
        }
    }

    private void setTimePosition(long time){
        if (positionText != null) {
            // Positions above zero are rounded up to the next whole second, then capped at the
            // duration, so the shown time never passes the shown length; 0 from reset is shown
            // unchanged.
            if (time > 0){
                //保证差值为1秒
                time = DateUtils.secondsToMillis((int) (time/1000 + 1));
                logInfo("setTimePosition-----> time: " + time);
                long duration = getDuration();
                if (time >= duration) {
                    time = duration;
                }
            }
            positionText.setText(NiceUtil.formatTime(time));
        }
    }

    private void setTopBottomVisible(boolean visible) {
        topBottomLayout.setVisibility(visible ? VISIBLE : GONE);
        // The listener hears about the change before isTopBottomVisible is updated.
        if (playOperaListener != null){
            playOperaListener.onDismissView(visible);
        }
        isTopBottomVisible = visible;
        if (visible) {
            // Auto-hide starts only while playback is running; while paused, buffering-paused,
            // prepared or preparing the bar stays until hidden another way.
            if (mNiceVideoPlayer != null && !mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()
                && !mNiceVideoPlayer.isPrepared() && !mNiceVideoPlayer.isPreparing()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }


    private void startDismissTopBottomTimer() {
        // Cancelling first means a new call restarts the full three seconds instead of running two
        // countdowns.
        cancelDismissTopBottomTimer();
        if (dismissTimer == null) {
            // Counts 3000 ms with 1000 ms ticks; the ticks do nothing and only onFinish matters.
            dismissTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        dismissTimer.start();
    }

    public void resetDurationOverride(){
        durationOverride = DURATION_UNSET;
    }

    //是否在播放状态（包含播放中或缓存中）
    public boolean isPlayingOrBuffering(){
        return mNiceVideoPlayer != null
                && (mNiceVideoPlayer.isPlaying()
                || mNiceVideoPlayer.isBufferingPlaying());
    }

    public void bindViews(SeekBar seekBar, ImageView playButton,
                          TextView positionTextView, TextView durationTextView, ProgressBar loadingBar, View topBottomLayout) {
        this.seekBar = seekBar;
        this.playButton = playButton;
        positionText = positionTextView;
        durationText = durationTextView;
        this.loadingBar = loadingBar;
        this.topBottomLayout = topBottomLayout;
        // The controller is the click listener for the play button, so onClick separates it from
        // surface taps by comparing views.
        this.playButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        setLoadingVisible(false);
        resetDurationOverride();
    }


    public void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void hideChangeVolume() {

    }


    public void triggerPlayClick(){
        playButton.performClick();
    }

    @Override
    public void onClick(View v) {
        // A surface tap toggles the bar only in playing, paused or buffering states; the listener
        // is told about the tap in every state.
        if (v == this) {
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!isTopBottomVisible);
            }
            if (playOperaListener != null){
                playOperaListener.onVideoContentClick();
            }
        } else if (v == playButton) {
            // Playing or buffering-while-playing pauses; paused, buffering-paused, completed and
            // error states restart; any other state, such as idle, calls start.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()
                    || mNiceVideoPlayer.isCompleted()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isError()) {
                mNiceVideoPlayer.restart();
            } else {
                mNiceVideoPlayer.start();
            }
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_IDLE:
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                setLoadingVisible(true);
                if (playOperaListener != null){
                    playOperaListener.onVideoPreparing();
                }
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // Progress updates begin at PREPARED, before PLAYING arrives.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                if (playOperaListener != null){
                    playOperaListener.onVideoStart();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                // The auto-hide timer is stopped so the bar stays visible while paused.
                cancelDismissTopBottomTimer();
                if (playOperaListener != null){
                    playOperaListener.onVideoPause();
                }
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                setLoadingVisible(true);
                playButton.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                setLoadingVisible(false);
                // The bar is shown before reset, so the user sees the controls when playback ends.
                setTopBottomVisible(true);
                reset();
                if (playOperaListener != null){
                    playOperaListener.onVideoCompleted();
                }
                break;
            case NiceVideoPlayer.STATE_ERROR:
                setLoadingVisible(false);
                // Progress updates stop and the bar is hidden, unlike completion, which shows it.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                if (playOperaListener != null){
                    playOperaListener.onVideoError();
                }
                break;
        }
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = getDuration();
        // Float math avoids integer truncation; e.g. position 30000 and duration 120000 give 25.
        // With duration 0 the division yields infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int progress = (int)(100f * position / duration);
        logInfo("-----updateProgress------position: " + position
                + "----duration: " + duration
                + "----progress:" + progress);
        seekBar.setProgress(progress);
        setTimePosition(position);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is restarted before the seek so dragging the thumb also resumes
        // playback.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        // Inverse of updateProgress: duration 120000 and progress 25 give 30000 ms.
        long position = (long) (getDuration() * seekBar.getProgress() / 100f);
        logInfo("-----onStopTrackingTouch------"
                + "position:" + position);
        mNiceVideoPlayer.seekTo(position);
        setTopBottomVisible(true);
    }

    @Override
    protected void reset() {
        logInfo("-----reset------");
        // Only the flag is cleared here; the layout's visibility is not changed.
        isTopBottomVisible = false;
        setLoadingVisible(false);
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        // Passing 0 skips the rounding in setTimePosition, so the position text shows zero.
        setTimePosition(0);
        playButton.setImageResource(R.drawable.ic_livechat_video_play_white_small);
    }

    public interface OnPlayOperaListener{
        void onVideoPreparing();
        void onVideoStart();
        void onVideoPause();
        void onVideoError();
        void onVideoCompleted();
        void onVideoContentClick();
        void onDismissView(boolean isShow);
    }

    private OnPlayOperaListener playOperaListener;
    public void setOnPlayOperaListener(OnPlayOperaListener listener){
        playOperaListener = listener;
    }

    /**
     * Takes seconds and stores milliseconds as the fixed duration.
     */
    public void setTimeDurationDefault(int second){
        durationOverride = DateUtils.secondsToMillis(second);
    }

}
