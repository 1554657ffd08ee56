/*
 * Wraps a NiceVideoPlayer and a MailVideoPreviewControl into one inflatable view, so callers set
 * up and start playback through a small API. All three constructors lead to initViews. It inflates
 * the layout, hands the bottom-bar widgets to the controller, attaches the controller to the
 * player and adds the inflated tree to this FrameLayout. Most public methods forward to the
 * controller. setUp passes the URL to the player, and setBottomViewType chooses which bottom-bar
 * widgets are shown.
 */
package com.quatelin.livemodule.liveshow.mail.video;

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
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class MailVideoView extends FrameLayout {
    private Context context;
    private NiceVideoPlayer videoPlayer;
    private MailVideoPreviewControl controller;

    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private ImageView playSmallButton;
    private View bottomOperaLayout;
    private ProgressBar loadingProgress;
    private View leftView;
    private View timeDivideView;

    /**
     * NORMAL shows the play button and seek bar with the times; ONLY_TIME shows the times with the
     * left spacer and divider.
     */
    public enum BottomViewType {
        NORMAL,
        ONLY_TIME,
    }

    private BottomViewType bottomViewType;

    private MailVideoPreviewControl.OnPlayOperaListener videoPlayOperaListener;

    public MailVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MailVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with attachToRoot false and added at the end, so rootView is the layout's own
        // root and not this FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_mail_video_view, this, false);

        leftView = rootView.findViewById(R.id.view_left);
        timeDivideView = rootView.findViewById(R.id.tv_time_divide);
        playSmallButton = rootView.findViewById(R.id.fg_live_chat_video_preview_btn_play_small);
        seekBar = rootView.findViewById(R.id.fg_live_chat_video_preview_seekBar);
        positionText = rootView.findViewById(R.id.tv_position);
        durationText = rootView.findViewById(R.id.tv_duration);
        bottomOperaLayout = rootView.findViewById(R.id.ll_bottom_opera);
        loadingProgress = rootView.findViewById(R.id.pb_loading);
        videoPlayer = rootView.findViewById(R.id.fg_live_chat_video_preview_player);

        // The controller gets its widgets before it is attached to the player, and starts with the
        // no-file-path check off; setOpenNoVideoFilePathCheck can change that later.
        controller = new MailVideoPreviewControl(this.context);
        controller.bindViews(seekBar, playSmallButton, positionText, durationText, bottomOperaLayout, loadingProgress);
        controller.setOpenNoVideoFilePathCheck(false);

        videoPlayer.setController(controller);

        addView(rootView);
    }

    /**
     * Any type other than ONLY_TIME, null included, gets the NORMAL layout.
     */
    public void setBottomViewType(BottomViewType type) {
        bottomViewType = type;
        if (type == BottomViewType.ONLY_TIME) {
            leftView.setVisibility(VISIBLE);
            timeDivideView.setVisibility(VISIBLE);
            positionText.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);

            playSmallButton.setVisibility(GONE);
            seekBar.setVisibility(GONE);
        } else {
            playSmallButton.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            positionText.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);

            leftView.setVisibility(GONE);
            timeDivideView.setVisibility(GONE);
        }
    }

    public void reset() {
        controller.reset();
    }

    public boolean isPlaying() {
        // Answers from the controller's tracked state, not by asking the player.
        return controller.isPlayingState();
    }

    public void startPlayer() {
        // Starts playback the same way a tap on the controller's play button does; the fragments
        // call setUp first.
        controller.clickPlayButton();
    }

    public void setOpenNoVideoFilePathCheck(boolean openCheck){
        controller.setOpenNoVideoFilePathCheck(openCheck);
    }

    public void setTimeDurationDefault(int timeDefault){
        controller.setTimeDurationDefault(timeDefault);
    }

    public void setUp(String url) {
        // Only sets the source; startPlayer begins playback.
        videoPlayer.setUp(url, null);
    }

    /**
     * The listener is stored here and also given to the controller, which delivers the playback
     * callbacks.
     */
    public void setVideoOnPlayOperaListener(MailVideoPreviewControl.OnPlayOperaListener videoPlayOperaListener) {
        this.videoPlayOperaListener = videoPlayOperaListener;
        controller.setOnPlayOperaListener(videoPlayOperaListener);
    }
}
