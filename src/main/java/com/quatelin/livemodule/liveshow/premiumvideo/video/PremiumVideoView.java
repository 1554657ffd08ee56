/*
 * Builds the premium video widget: it inflates its layout, creates a PremiumVideoPlayControl,
 * binds the layout's seek bar, play icon, time texts, loading bar and control bar to it, and
 * installs it as the NiceVideoPlayer's controller. Callers then load a source with setUp or
 * setUpSource, pick preview or full mode, and steer playback through the pause, resume and release
 * helpers, which all check for a null player. Full-screen and normal-screen taps are only
 * forwarded to an optional OnClickScreenChangeListener. A default duration in seconds is shared
 * with the controller and also sets the preview range on the seek bar.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PVDetailHeadView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import app.util.DateUtils;

import java.util.Map;

public class PremiumVideoView extends FrameLayout implements View.OnClickListener{

    private ImageView playIcon;

    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;

    //底部栏和播放按钮
    private View controlsLayout;
    private ProgressBar loadingBar;
    private TextView freeTipText;
    private NiceVideoPlayer videoPlayer;
    private PremiumVideoPlayControl playControl;

    //全屏、普通尺寸切换按钮
    private ImageView fullScreenButton;
    private ImageView normalScreenButton;

    /**
     * Seconds; stays 0 until setTimeDurationDefault is called, and feeds the preview range in
     * showPreview.
     */
    private int durationDefault;

    public PremiumVideoView(@NonNull Context context) {
        this(context, null);
    }

    public PremiumVideoView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without attaching so the views can be wired up first; addView at the end
        // attaches it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_premium_video_view, this, false);
        controlsLayout = contentView.findViewById(R.id.ll_player_opera);
        playIcon = (ImageView)contentView.findViewById(R.id.iv_play);
        seekBar = (SeekBar)contentView.findViewById(R.id.sb_bar);
        positionText = (TextView)contentView.findViewById(R.id.tv_position);
        durationText = (TextView)contentView.findViewById(R.id.tv_duration);
        loadingBar = (ProgressBar)contentView.findViewById(R.id.pb_loading);
        freeTipText = (TextView)contentView.findViewById(R.id.tv_free_video_preview_tip);
        videoPlayer = (NiceVideoPlayer)contentView.findViewById(R.id.player);

        playControl = new PremiumVideoPlayControl(context);
        // Views are bound before setController so the controller has everything it touches when
        // the player starts reporting state.
        playControl.bindViews(seekBar, playIcon,
                positionText, durationText, loadingBar, controlsLayout);
        videoPlayer.setController(playControl);

        fullScreenButton = (ImageView)contentView.findViewById(R.id.iv_set_full);
        normalScreenButton = (ImageView)contentView.findViewById(R.id.iv_set_normal);

        fullScreenButton.setOnClickListener(this);
        normalScreenButton.setOnClickListener(this);

        addView(contentView);
    }

    public void showPreview(){
        setFreeTipVisible(true);
        controlsLayout.setVisibility(VISIBLE);
        // The secondary progress marks how much of the bar the free preview covers, derived from
        // durationDefault.
        seekBar.setSecondaryProgress(PVDetailHeadView.getProgressScale(durationDefault));
        seekBar.setProgress(0);
    }

    public void showFullVideo(){
        setFreeTipVisible(false);
        controlsLayout.setVisibility(VISIBLE);
        // 100 fills the whole bar, since the controller works on a 0–100 scale.
        seekBar.setSecondaryProgress(100);
        seekBar.setProgress(0);
    }

    public boolean isVideoPlaying(){
        return videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying());
    }

    public boolean isVideoPaused(){
        return videoPlayer != null && (videoPlayer.isPaused() || videoPlayer.isBufferingPaused());
    }

    public boolean isVideoPreparing(){
        // Counts a prepared but not yet playing player as still preparing.
        return videoPlayer != null && (videoPlayer.isPreparing() || videoPlayer.isPrepared());
    }

    public void destroyPlayer(){
        if (videoPlayer != null) {
            videoPlayer.release();
            // After this every null-checked helper becomes a no-op and setUpSource does nothing.
            videoPlayer = null;
        }
    }

    public void releasePlayer(){
        if (videoPlayer != null) {
            // Keeps the reference, unlike destroyPlayer, so the same player can be given a new
            // source later.
            videoPlayer.release();
        }
    }

    public void resumeIfPaused(){
        if (videoPlayer != null
            && (videoPlayer.isPaused()
                || videoPlayer.isBufferingPaused())) {
            videoPlayer.restart();
        }
    }

    public void setUp(String videoUrl){
        // Loads the source with no request headers.
        setUpSource(videoUrl, null);
    }

    public void setUpSource(String videoUrl, Map<String,String> headers){
        if (videoPlayer != null){
            videoPlayer.setUp(videoUrl, headers);
        }
    }

    public void setFreeTipVisible(boolean visible){
        freeTipText.setVisibility(visible?VISIBLE:GONE);
    }

    public void setFullScreenButtonVisible(boolean visible){
        fullScreenButton.setVisibility(visible?VISIBLE:GONE);
    }

    public void setNormalScreenButtonVisible(boolean visible){
        normalScreenButton.setVisibility(visible?VISIBLE:GONE);
    }

    public void triggerPlayClick(){
        // Goes through the play button's click, so it follows the same pause, restart or start
        // choice as a real tap.
        playControl.triggerPlayClick();
    }

    public void pauseIfPlaying(){
        if (isVideoPlaying()){
            videoPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; with no listener set both buttons do nothing.
        int id = v.getId();
        if (id == R.id.iv_set_full){
            if (screenChangeListener != null){
                screenChangeListener.click2Full();
            }
        }
        else if(id == R.id.iv_set_normal){
            if (screenChangeListener != null){
                screenChangeListener.click2Normal();
            }
        }

    }

    public interface OnClickScreenChangeListener{
        void click2Full();
        void click2Normal();
    }

    private OnClickScreenChangeListener screenChangeListener;

    public void setOnClickScreenChangeListener(OnClickScreenChangeListener listener){
        screenChangeListener = listener;
    }

    /**
     * One call updates three places: the preview range used by showPreview, the controller's fixed
     * duration, and the duration text right away. Example: 90 becomes a duration of 90 seconds in
     * milliseconds.
     */
    public void setTimeDurationDefault(int second){
        durationDefault = second;
        playControl.setTimeDurationDefault(second);

        durationText.setText(NiceUtil.formatTime(DateUtils.secondsToMillis(second)));
    }

    public void setVideoOnPlayOperaListener(PremiumVideoPlayControl.OnPlayOperaListener listener){
        playControl.setOnPlayOperaListener(listener);
    }


}
