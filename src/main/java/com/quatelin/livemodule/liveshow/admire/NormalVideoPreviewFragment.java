/*
 * Plays one video from a LoiVideoListItem in a MailVideoView and shows overlays when playback ends
 * or fails. onCreateView runs initView to find the views and attach listeners, then
 * onActivityCreated runs initData, which reads the arguments stored by newInstance, sets source,
 * duration and bottom bar, and starts playback through hideAllStatus. Player callbacks mute a
 * shared live room player while the video plays and unmute it on completion or error, and the
 * lifecycle methods suspend, resume and release the shared NiceVideoPlayerManager player.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailVideoPreviewControl;
import com.quatelin.livemodule.liveshow.mail.video.MailVideoView;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import app.util.DateUtils;

/**
 * 单个视频播放页
 */
public class NormalVideoPreviewFragment extends BaseFragment {
    private static final String videoItemInfoKey = "videoItemInfo";
    private static final String incompleteFlagKey = "incompleteFlag";
    private static final String emfIdKey = "emfID";
    private static final String anchorIdKey = "anchorID";

    /**
     * Filled from the arguments in initData; the initial values apply when a key is absent.
     */
    private LoiVideoListItem videoItem;
    /**
     * When true, initData picks the ONLY_TIME bottom bar and showFinishView the incomplete
     * overlay; otherwise the NORMAL bar and the normal finish overlay are used.
     */
    private boolean incompleteFlag = false;
    private String emfId = "";
    private String anchorId ="";

    private MailVideoView videoView; //视频播放的view
    private LinearLayout incompleteLayout; //未完成浮层
    private TextView durationText; //视频时长
    private ImageView replayButton; //replay按钮
    private ImageView replyButton; //reply按钮
    private LinearLayout normalFinishLayout;//非未完成视频播放完成
    private LinearLayout errorLayout; //播放失败显示
    private ButtonRaised retryButton; //重新加载按钮

    public static NormalVideoPreviewFragment newInstance(LoiVideoListItem videoItemInfo, boolean incompleteFlag, String emfID, String anchorID){
        NormalVideoPreviewFragment fragment = new NormalVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(videoItemInfoKey, videoItemInfo);
        bundle.putBoolean(incompleteFlagKey, incompleteFlag);
        bundle.putString(emfIdKey, emfID);
        bundle.putString(anchorIdKey, anchorID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onVideoStart mutes the live room player; completion and error unmute it, while onVideoPause
     * only logs, so the fragment's own onPause is what unmutes on a lifecycle pause.
     */
    MailVideoPreviewControl.OnPlayOperaListener playOperaListener = new MailVideoPreviewControl.OnPlayOperaListener() {
        @Override
        public void onVideoPreparing() {
            logEvent("onVideoPreparing");
        }

        @Override
        public void onVideoPause() {
            logEvent("onVideoPause");
        }

        @Override
        public void onVideoStart() {
            logEvent("onVideoStart");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(true);
        }

        @Override
        public void onVideoCompleted() {
            logEvent("onVideoCompleted");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
            showFinishView();
        }

        @Override
        public void onVideoError() {
            logEvent("onVideoError");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
            showErrorView();
        }

        @Override
        public boolean isVideoFileExists() {
            return false;
        }

        @Override
        public void onVideoContentClick() {
            logEvent("onVideoContentClick");
        }
    };

    /**
     * 显示打印
     * @param info
     */
    private void logEvent(String info){
        Log.i("NormalVideoPreviewFragment", "mail video test----> " + info);
    }

    /**
     * 正常完成显示
     */
    private void showFinishView(){
        // Called from onVideoCompleted; hideAllStatus hides either overlay again.
        if(incompleteFlag) {
            incompleteLayout.setVisibility(View.VISIBLE);
        }else{
            normalFinishLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放错误显示
     */
    private void showErrorView(){
        // Shown from onVideoError; the retry button inside it goes through onClick to
        // hideAllStatus, which hides it and starts the player again.
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        //从外部获取视频源地址
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey(videoItemInfoKey)){
                videoItem = (LoiVideoListItem) bundle.getSerializable(videoItemInfoKey);
            }
            if (bundle.containsKey(incompleteFlagKey)){
                incompleteFlag = bundle.getBoolean(incompleteFlagKey);
            }
            if (bundle.containsKey(emfIdKey)){
                emfId = bundle.getString(emfIdKey);
            }
            if (bundle.containsKey(anchorIdKey)){
                anchorId = bundle.getString(anchorIdKey);
            }
        }
        // Source and duration are set only for an item with a non-empty videoUrl; videoTotalTime
        // is in seconds and is cast to int.
        if(videoItem != null && !TextUtils.isEmpty(videoItem.videoUrl)) {
            String videoUrl = videoItem.videoUrl;
            videoView.setUp(videoUrl);
            videoView.setTimeDurationDefault((int)videoItem.videoTotalTime);//视频总时长，秒单位
        }

        if(incompleteFlag){
            videoView.setBottomViewType(MailVideoView.BottomViewType.ONLY_TIME);
        }else {
            videoView.setBottomViewType(MailVideoView.BottomViewType.NORMAL);
        }

        //设置视频时长
        String duration = NiceUtil.formatTime(DateUtils.secondsToMillis((int)videoItem.videoTotalTime));
        // Shows the total length formatted by NiceUtil.formatTime after converting seconds to
        // milliseconds, e.g. 75 seconds becomes 75000 ms.
        durationText.setText(duration);
        // Besides clearing overlays this starts the player, so playback begins as soon as the data
        // is set.
        hideAllStatus();
    }

    /**
     * Must run before initData, which uses videoView and the overlays; onCreateView calls it, and
     * the fragment lifecycle calls onActivityCreated later.
     */
    private void initView(View rootView){
        videoView = (MailVideoView) rootView.findViewById(R.id.mail_video_view);
        videoView.setOpenNoVideoFilePathCheck(false);
        videoView.setVideoOnPlayOperaListener(playOperaListener);

        incompleteLayout = (LinearLayout) rootView.findViewById(R.id.llIncomplete);
        durationText = (TextView) rootView.findViewById(R.id.tvDuration);
        replayButton = (ImageView) rootView.findViewById(R.id.ivRplay);
        replyButton = (ImageView) rootView.findViewById(R.id.ivReply);
        normalFinishLayout = (LinearLayout)rootView.findViewById(R.id.llNormalFinish);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        retryButton = (ButtonRaised) rootView.findViewById(R.id.btn_error_retry);

        // Replay, the normal finish overlay itself and retry all lead to hideAllStatus in onClick;
        // reply opens the reply screen.
        replayButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        normalFinishLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * 隐藏所有浮层
     */
    private void hideAllStatus(){
        // Every replay path goes through here, so hiding the overlays and restarting the player
        // always happen together.
        incompleteLayout.setVisibility(View.GONE);
        normalFinishLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        videoView.startPlayer();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化内容
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.llNormalFinish
                || id == R.id.ivRplay
                || id == R.id.btn_error_retry){
            //点击播放按钮
            hideAllStatus();
        } else if (id == R.id.ivReply){
            //跳转至回复页
            MailReplyActivity.startWithLoi(context, anchorId,emfId,"");
            // After opening the reply screen the hosting activity is closed; getActivity returns
            // null once the fragment is detached.
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_admire_video_preview, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        // Pausing suspends rather than releases, so onResume can resume the same player;
        // onDestroyView does the full release.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }
}
