/*
 * Drives a NiceVideoPlayer's UI through views the caller hands over in bindViews: a seek bar, a
 * play/pause button, position and duration texts, a top/bottom bar and a loading spinner. Player
 * state changes arrive in onPlayStateChanged, which sets the button icon, spinner and bar, starts
 * or stops the progress timer, and forwards each state to an optional OnPlayOperaListener. While
 * playing, the bar hides itself three seconds after it is shown or after a seek. bindViews must
 * run before the player reports states or taps arrive, because most methods use the bound views
 * without null checks, and it clears any preset duration.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

import app.util.DateUtils;

public class MailVideoPreviewControl extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final static String TAG = "MailVideoPreviewControl";
    /**
     * Sentinel for timeDuration meaning the player's own duration is shown instead of a preset
     * one.
     */
    private static final int TIME_UNSET = -1;
    // 上下控制栏View
    private View topBottomView;

    private SeekBar seekBar;  // 视频播放的进度条
    private ImageView playButton;// 播放按钮
    private TextView positionText;  // 视频播放的当前时长
    private TextView durationText;  // 视频总时长
    private ProgressBar loadingBar; // 视频加载圈

    private boolean topBottomVisible; // 顶部和底部进度条是否显示

    /**
     * Created once and reused; restarting it gives the bar a full three seconds again.
     */
    private CountDownTimer dismissTimer;  // 用于3s后隐藏顶部和底部进度条

    /**
     * When true, the play button does nothing unless the listener reports that the video file
     * exists.
     */
    private boolean openNoVideoFilePathCheck; // 播放前是否检查视频文件存在
    /**
     * Holds milliseconds from setTimeDurationDefault; bindViews resets it, so a preset must be set
     * after binding.
     */
    private long timeDuration; // 默认视频长度，为TIME_UNSET时使用播放器返回的时长
    private OnPlayOperaListener opera;
    private Context context;

    public MailVideoPreviewControl(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * The controller itself listens for taps on the video area; onClick tells them apart from play
     * button taps by comparing the view.
     */
    private void init() {
        setOnClickListener(this);
    }

    private void cancelDismissTopBottomTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }

    /**
     * Does nothing before bindViews. A preset overrides the argument, so with a preset of 15000 ms
     * the text keeps showing 15000 ms even when the player reports 14800.
     */
    private void setTimeDuration(long duration) {
        if (durationText != null) {
            if (timeDuration != TIME_UNSET) {
                duration = timeDuration;
            }
            String time = NiceUtil.formatTime(duration);
            durationText.setText(time);
        }
    }

    private void setTimePosition(long position) {
        if (positionText != null) {
            String time = NiceUtil.formatTime(position);
            positionText.setText(time);
        }
    }

    /**
     * Showing the bar starts the auto-hide countdown only while the player is not paused, so a
     * paused video keeps its controls up; hiding always cancels the countdown.
     */
    private void setTopBottomVisible(boolean visible) {
        topBottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {
            if (mNiceVideoPlayer != null && !mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    /**
     * Cancels first so repeated calls restart the three seconds instead of stacking; the 1000 ms
     * ticks are ignored and only onFinish hides the bar.
     */
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (dismissTimer == null) {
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

    /**
     * 重置时常
     */
    public void resetTimeDuration() {
        timeDuration = TIME_UNSET;
    }

    /**
     * Counts buffering-while-playing as playing, matching how onPlayStateChanged treats that
     * state.
     */
    public boolean isPlayingState() {
        return mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying());
    }

    /**
     * Also makes this controller the listener of the play button and the seek bar, hides the
     * spinner and drops any preset duration.
     */
    public void bindViews(SeekBar seekBar, ImageView playButton, TextView positionText, TextView durationText, View topBottomView, ProgressBar loadingBar) {
        this.seekBar = seekBar;
        this.playButton = playButton;
        this.positionText = positionText;
        this.durationText = durationText;
        this.topBottomView = topBottomView;
        this.loadingBar = loadingBar;

        playButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);

        setLoadingVisible(false);
        // 恢复时常
        resetTimeDuration();
    }

    /**
     * 设置loading View是否显示
     */
    public void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 触发播放按钮
     */
    public void clickPlayButton() {
        // Goes through the button's click listener, so it follows the same file check and
        // play/pause logic as a real tap.
        playButton.performClick();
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

    @Override
    public void onClick(View v) {
        // A tap on the video area toggles the bar only once playback has started (playing, paused
        // or either buffering state); the listener is told of every tap.
        if (v == this) {
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
            if (opera != null) {
                opera.onVideoContentClick();
            }
        } else if (v == playButton) {
            // With the check on, a missing file stops the tap before any player call.
            if (openNoVideoFilePathCheck && opera != null && !opera.isVideoFileExists()) {
                return;
            }
            // Playing pauses; paused, buffering-paused or completed restarts; an error also
            // restarts; any other state, such as before the first play, starts.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isCompleted()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isError()) {
                Log.i(TAG,"---------------mNiceVideoPlayer--------------error");
                mNiceVideoPlayer.restart();
            } else {
                Log.i(TAG,"---------------mNiceVideoPlayer--------------start");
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
            case NiceVideoPlayer.STATE_PREPARING://视频预准备
                setLoadingVisible(true);
                if (opera != null) {
                    opera.onVideoPreparing();
                }
                break;
            // Progress updates begin once the player is prepared and stop only on error or reset.
            case NiceVideoPlayer.STATE_PREPARED:
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING://视频正在播放
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                if (opera != null) {
                    opera.onVideoStart();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:// 视频暂停播放
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();
                if (opera != null) {
                    opera.onVideoPause();
                }
                break;
            // Handled the same as playing: stop icon, auto-hide and onVideoStart.
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                if (opera != null) {
                    opera.onVideoStart();
                }
                break;
            // Handled the same as paused: play icon, no auto-hide and onVideoPause.
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                setLoadingVisible(false);
                playButton.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();
                if (opera != null) {
                    opera.onVideoPause();
                }
                break;
            // Stops progress updates and hides the bar, leaving the time texts as they were.
            case NiceVideoPlayer.STATE_ERROR:// 播放出错
                setLoadingVisible(false);
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                if (opera != null) {
                    opera.onVideoError();
                }
                break;
            case NiceVideoPlayer.STATE_COMPLETED://视频正常播放完成
                setLoadingVisible(false);
                // The bar is shown and then reset cancels its auto-hide timer, so the controls
                // stay up after completion; reset also fills the seek bar because the player
                // reports completed.
                setTopBottomVisible(true);
                reset();
                if (opera != null) {
                    opera.onVideoCompleted();
                }
                break;
        }
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        seekBar.setProgress(newPositionProgress);
        // Maps a percent to a time: a duration of 60000 ms and progress 25 give 15000 ms.
        long newPosition = (long) (duration * newPositionProgress / 100f);
        setTimePosition(newPosition);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void reset() {
        topBottomVisible = false;
        setLoadingVisible(false);
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();

        // Returns the UI to its idle look: timers stopped, play icon, seek bar at 100 when the
        // player is completed and 0 otherwise. With a player attached both time texts show the
        // full duration; with none they show 0.
        int progress = mNiceVideoPlayer != null && mNiceVideoPlayer.isCompleted() ? 100 : 0;
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(progress);

        if (mNiceVideoPlayer != null) {
            long duration = mNiceVideoPlayer.getDuration();
            setTimePosition(duration);
            setTimeDuration(duration);
        } else {
            setTimePosition(0);
            setTimeDuration(0);
        }

        playButton.setImageResource(R.drawable.ic_livechat_video_play_white_small);
    }

    @Override
    protected void updateProgress() {
        // Run by the progress timer. The seek bar is taken as 0 to 100: the buffer percent goes
        // straight to the secondary progress, and position 15000 of 60000 ms gives progress 25.
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferPercentage);
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);
        setTimePosition(position);
        setTimeDuration(duration);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes a paused player before seeking, so dragging the bar also restarts playback; the
        // drop point is turned back into milliseconds, for example 50 of 60000 ms gives 30000, and
        // the auto-hide countdown starts over.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);
        startDismissTopBottomTimer();
    }

    public void setOnPlayOperaListener(OnPlayOperaListener listener) {
        this.opera = listener;
    }

    public void setOpenNoVideoFilePathCheck(boolean openNoVideoFilePathCheck) {
        this.openNoVideoFilePathCheck = openNoVideoFilePathCheck;
    }

    /**
     * Takes seconds; the result replaces the player's duration in the duration text until
     * resetTimeDuration or bindViews clears it.
     */
    public void setTimeDurationDefault(int videoDuration) {
        timeDuration = DateUtils.secondsToMillis(videoDuration);
    }

    /**
     * onVideoStart also fires for buffering-playing and onVideoPause for buffering-paused;
     * isVideoFileExists is consulted only when the file check is on.
     */
    public interface OnPlayOperaListener {
        void onVideoPreparing();

        void onVideoStart();

        void onVideoPause();

        void onVideoError();

        void onVideoCompleted();

        void onVideoContentClick();
        
        boolean isVideoFileExists();
    }

}
