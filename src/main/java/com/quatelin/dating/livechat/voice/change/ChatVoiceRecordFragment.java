/*
 * Drives hold-to-record voice messages: a touch listener on the record pane runs a small state
 * machine over RecordStatus, and each transition starts, sends or discards a recording through
 * ChatRecordView. Pressing inside the central button starts recording to a new file, dragging out
 * of the button arms cancellation, and lifting sends or discards accordingly. A 31-second delayed
 * task stops or cancels a press that is still held. Level and time callbacks from the recorder
 * drive the two bar meters and the duration label. A finished file is handed to whichever of two
 * host activity types contains the fragment.
 */
package com.quatelin.dating.livechat.voice.change;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.StringUtil2;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.framework.util.DensityUtil;

import java.io.File;

public class ChatVoiceRecordFragment extends BaseFragment {

    public enum RecordStatus {
        DEFAULT,        // 默认
        START_RECORD,   // 开始录制
        RELEASE_TO_CANCEL,  // 录制中，准备取消
        STOP_RECORD,    // 录制结束
    }

    /**
     * Side length of the square touch target centred in the record pane; half of it in pixels
     * becomes touchRadius.
     */
    private final int touchSizeDp = 96;  // dp
    private final int secondarySizeDp = 80;  // dp

    private RelativeLayout recordPane;
    private ImageView backBgView;
    private ImageView recordButton;
    private ChatRecordView recordView;
    private TextView recordText;
    private TextView titleText;
    private View recordBar;
    private ChatVoiceBarView leftBarView;
    private ChatVoiceBarView rightBarView;
    private TextView cancelHintText;

    /**
     * Stays 0 until onActivityCreated; with a zero radius the ACTION_DOWN hit test always fails,
     * so no press can start recording before then.
     */
    private float touchRadius = 0;  // 按钮点击区域
    private float maxDistance = 0; // 背景扩散动画的最大半径

    private String voicePath = null; // 录制语音地址
    private RecordStatus recordStatus = RecordStatus.DEFAULT;  // 当前录制状态， 默认

    private long recordTime = 0; // 录制时间
    private boolean recordingFlag = false; // 是否开始录制

    /**
     * Transitions: DOWN inside the button goes to START_RECORD, moving out goes to
     * RELEASE_TO_CANCEL and moving back in returns to START_RECORD. UP then sends or discards
     * according to the state, and either path ends in STOP_RECORD.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int width = v.getWidth();
            int height = v.getHeight();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 1. 按住按钮时，不是默认态，不是停止态，忽略
                    // 2. 如果不在按钮中，忽略
                    if (x <= width / 2 - touchRadius || x >= width / 2 + touchRadius
                            || y <= height / 2 - touchRadius || y >= height / 2 + touchRadius) {
                        break;
                    }

                    if (recordStatus != RecordStatus.DEFAULT && recordStatus != RecordStatus.STOP_RECORD) {
                        break;
                    }

                    // Only a transient value, because startRecording moves the state to
                    // START_RECORD.
                    recordStatus = RecordStatus.DEFAULT;
                    notifyActivityRecordStart();
                    startRecording();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 没有产生语音，则不处理上下滑动
                    if (voicePath == null) {
                        break;
                    }

                    // 从声音变为上下滑动时
                    if (x > width / 2 - touchRadius && x < width / 2 + touchRadius
                            && y > height / 2 - touchRadius && y < height / 2 + touchRadius) {
                        if (recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                            recordStatus = RecordStatus.START_RECORD;
                            setCancelHintVisible(true, false);
                        }
                        break;
                    }

                    // 上下滑动时
                    if (recordStatus == RecordStatus.START_RECORD) {
                        recordStatus = RecordStatus.RELEASE_TO_CANCEL;
                        setCancelHintVisible(true, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Cancelled first so the timeout cannot also stop or cancel a recording the
                    // finger has just finished.
                    handler.removeCallbacks(timeoutTask);

                    // 没有产生语音，则直接返回
                    if (voicePath == null) {
                        break;
                    }
                    // 在默认状态下松开，直接复位
                    if (recordStatus == RecordStatus.DEFAULT) {
                        // reset record
                        resetRecord();
                    } else if (recordStatus == RecordStatus.START_RECORD) {
                        // send record
                        stopRecording();
                    } else if (recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                        // cancel record
                        cancelRecording(false);
                    } else {
                        // stopped status
                        voicePath = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(timeoutTask);
                    // A cancelled gesture discards an active recording instead of sending it.
                    if (recordStatus == RecordStatus.START_RECORD || recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                        cancelRecording(false);
                    }
                    break;
            }
            // Consuming every event, including DOWN outside the button, keeps MOVE, UP and CANCEL
            // events for the rest of the gesture coming to this pane.
            return true;
        }
    };

    // 录音超时后自动发送或取消
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // The timeout can fire after the fragment has lost its host, so it does nothing then.
            if (getActivity() == null) {
                return;
            }
            // A press still held when the 31-second timeout fires is sent if the finger is inside
            // the button and discarded if it is outside.
            if (recordStatus == RecordStatus.START_RECORD) {
                stopRecording();
            } else if (recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                cancelRecording(true);
            }
        }
    };

    /**
     * Created with the looper of the thread that constructs the fragment; the timeout task runs
     * there.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_voice_record, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 以屏幕中心为起点实是只有一半屏幕，计算方式取矩形对角线半径
        int h = 300;   // dp
        // Example: with a 1080 px wide screen and a density of 3, h becomes 900 px, so maxDistance
        // = sqrt(1080²/4 + 900²/4) = sqrt(291600 + 202500) ≈ 703 px, half the diagonal of a w × h
        // rectangle.
        int w = ActivityDisplayUtil.getDisplayMetrics(mContext).widthPixels;
        h = DensityUtil.dip2px(mContext, h);
        maxDistance = (float) Math.sqrt(w * w / 4 + h * h / 4);

        // Example: at a density of 3, 96 dp is 288 px, giving a radius of 144 px.
        touchRadius = DensityUtil.dip2px(mContext, touchSizeDp)/2;
    }

    private void bindViews(View view) {
        recordPane = view.findViewById(R.id.recordPane);
        cancelHintText = view.findViewById(R.id.tv_release_to_cancel);
        recordBar = view.findViewById(R.id.ll_record_bar);
        leftBarView = view.findViewById(R.id.layout_chat_voice_bar_view_left);
        rightBarView = view.findViewById(R.id.layout_chat_voice_bar_view_right);
        titleText = view.findViewById(R.id.tvRecordTitle);
        backBgView = view.findViewById(R.id.backBtnBg);

        recordView = view.findViewById(R.id.recordView);
        recordView.setOnRecordTimeChangeListener(new ChatRecordView.OnRecordTimeChangeListener() {
            @Override
            public void onRecordLevelChangeCallback(int level) {
                // The same level feeds both meters, so the left meter fills from its right end and
                // the right meter from its left end, growing outward from the centre.
                leftBarView.setLeftBarLevel(level);
                rightBarView.setRightBarLevel(level);
            }

            @Override
            public void onRecordTimeCallback(long time) {
                recordTime = time;
                recordText.setText(StringUtil2.formatDuration(recordTime));
            }
        });
        recordButton = view.findViewById(R.id.foreRecordBtn);
        recordText = view.findViewById(R.id.tvRecord);

        // The listener sits on the whole pane, so event coordinates are relative to the pane and
        // the button is assumed to be centred in it.
        recordPane.setOnTouchListener(touchListener);
    }

    private Animation createExpandAnimation() {
        // Scales the 16 dp background until its size matches maxDistance. Example: 703 px / 48 px
        // at a density of 3 gives about 14.6×, centred on the view.
        float scalePercent = maxDistance / DensityUtil.dip2px(mContext, 16f);
        // 参数1(中心X起始值)，参数2(中心X结束值)，参数3(中心Y起始值)，参数4(中心Y结束值)，参数5(中心点X类型)，参数6(中心点X值)，参数7(中心点Y类型)，参数8(中心点Y值)
        Animation animation = new ScaleAnimation(1, scalePercent, 1, scalePercent, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(100);
        return animation;
    }

    private Animation createPressAnimation() {
        // 直接生成的是120，需要调整为100
        float scalePercent = 100/120f;
        // Shrinks the view to about 0.83 of its size around its centre over 100 ms.
        Animation animation = new ScaleAnimation(1, scalePercent, 1, scalePercent, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(100);
        return animation;
    }

    private Animation createShrinkAnimation() {
        float scalePercent = maxDistance / DensityUtil.dip2px(mContext, 16f);
        // 参数1(中心X起始值)，参数2(中心X结束值)，参数3(中心Y起始值)，参数4(中心Y结束值)，参数5(中心点X类型)，参数6(中心点X值)，参数7(中心点Y类型)，参数8(中心点Y值)
        Animation animation = new ScaleAnimation(scalePercent, 1, scalePercent, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(100);
        return animation;
    }

    private void playShrinkAnimation() {
        Animation shrinkAnimation = createShrinkAnimation();
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the shrink finishes, the title shows the last duration and the controls
                // return to their idle look.
                titleText.setText(StringUtil2.formatDuration(recordTime));
                titleText.setTextColor(getResources().getColor(R.color.text_color_grey));
                recordText.setText(getString(R.string.livechat_voice_record_speak));
                recordText.setTextColor(Color.WHITE);
                recordButton.setVisibility(View.VISIBLE);
                backBgView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backBgView.startAnimation(shrinkAnimation);
    }

    private void playExpandAnimation() {
        Animation expandAnimation = createExpandAnimation();
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the expand finishes, the duration label turns red and the foreground button
                // is hidden.
                recordText.setText(StringUtil2.formatDuration(recordTime));
                recordText.setTextColor(Color.RED);
                recordButton.setVisibility(View.GONE);
                backBgView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backBgView.startAnimation(expandAnimation);
    }

    private void resetRecord() {
        // reset status
        resetRecordUi();
        voicePath = null;

        // Logs the same event code that cancelRecording uses.
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11126");
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // A millisecond-timestamp file name gives each recording its own AAC file in the voice
        // cache directory.
        voicePath = FileCacheManager.getInstance().GetLCVoicePath() + File.separator + System.currentTimeMillis() + ".aac";

        titleText.setVisibility(View.GONE);
        recordBar.setVisibility(View.VISIBLE);
        // Shows the current recordTime until the recorder's time callback replaces it.
        recordText.setText(StringUtil2.formatDuration(recordTime));

        leftBarView.reset();
        rightBarView.reset();

        setCancelHintVisible(true, false);

        setRecordButtonVisible(false);

        // The state is set before the recorder starts, so touch events that arrive meanwhile
        // already see START_RECORD.
        recordStatus = RecordStatus.START_RECORD;
        // The timeout is scheduled for 31000 ms after the press and is cancelled on UP, CANCEL or
        // detach.
        handler.postDelayed(timeoutTask, 31000);

        recordView.startRecord(voicePath);

        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11125");
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // The UI resets at once, but the file is handed off only when the recorder reports the
        // stop through its listener.
        resetRecordUi();
        recordView.stopRecord(new ChatRecordView.OnRecordStopListener() {
            @Override
            public void onRecordStop() {
                sendVoice();
            }
        });
        recordStatus = RecordStatus.STOP_RECORD;
    }

    /**
     * 取消录制
     * @param isTimeout 是否因超时取消
     */
    private void cancelRecording(boolean isTimeout) {
        resetRecordUi();
        // A null listener means no stop callback, so sendVoice never runs and the file is not
        // sent.
        recordView.stopRecord(null);
        recordStatus = RecordStatus.STOP_RECORD;

        // recordTime and voicePath are cleared so the next press starts from zero and a later UP
        // finds no recording.
        recordTime = 0;
        voicePath = null;

        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11126");
    }

    /**
     * 录制结束后，复位到默认状态
     */
    private void resetRecordUi() {
        // Restores the idle layout: title shown, meter bar hidden, both meters greyed, cancel hint
        // hidden and record button back.
        titleText.setVisibility(View.VISIBLE);
        recordBar.setVisibility(View.GONE);
        recordText.setText(getString(R.string.livechat_voice_record_tips));

        leftBarView.reset();
        rightBarView.reset();

        setCancelHintVisible(false, false);

        setRecordButtonVisible(true);
    }

    private void sendVoice() {
        // The file is passed only to a ChatActivity or a CamShareActivity2020 host; any other host
        // gets nothing.
        if (!TextUtils.isEmpty(voicePath) && getActivity() != null) {
            if (getActivity() instanceof ChatActivity) {
                ((ChatActivity) (getActivity())).sendVoiceMessage(voicePath, recordTime);
            } else if (getActivity() instanceof CamShareActivity2020) {
                ((CamShareActivity2020) (getActivity())).sendVoice(voicePath, recordTime);
            }
        }
        // Cleared whether or not a host received the file, ready for the next recording.
        recordTime = 0;
        voicePath = null;
    }

    private void notifyActivityRecordStart() {
        if (getActivity() != null) {
            // ChatActivity is told a recording has begun, while CamShareActivity2020 is asked to
            // stop voice playback.
            if (getActivity() instanceof ChatActivity) {
                ((ChatActivity) getActivity()).onVoiceRecordStart();
            } else if (getActivity() instanceof CamShareActivity2020) {
                ((CamShareActivity2020) getActivity()).stopVoicePlayback();
            }
        }
    }

    /**
     * 设置录制时取消提示
     * @param visible 是否显示
     * @param isReleaseToCancel true： 松开取消； false： 左右上下滑动取消
     */
    private void setCancelHintVisible(boolean visible, boolean isReleaseToCancel) {
        // INVISIBLE rather than GONE keeps the hint's layout space, so the surrounding views do
        // not shift.
        if (visible) {
            cancelHintText.setVisibility(View.VISIBLE);
            cancelHintText.setText(isReleaseToCancel ? R.string.livechat_voice_record_cancel : R.string.livechat_voice_record_slide_out_to_cancel);
        } else {
            cancelHintText.setVisibility(View.INVISIBLE);
        }
    }

    private void setRecordButtonVisible(boolean visible) {
        // The foreground button and the background view are always opposite: one is shown while
        // the other is hidden.
        recordButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        backBgView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDetach() {
        // On detach, the pending timeout is dropped and any active recording is stopped without
        // sending. The state then returns to its defaults so a reattached fragment starts idle.
        super.onDetach();
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (recordView != null) {
            recordView.stopRecord(null);
        }
        recordStatus = RecordStatus.DEFAULT;
        if (backBgView != null) {
            backBgView.clearAnimation();
        }
        recordTime = 0;
        voicePath = null;
    }
}
