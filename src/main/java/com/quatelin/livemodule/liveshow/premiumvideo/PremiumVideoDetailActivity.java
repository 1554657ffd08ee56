/*
 * Shows the detail page for one premium video. The page reads a video id, an anchor id and an
 * optional access key from the launching Intent, then asks for the video detail after a one-second
 * delay. Every network callback and the cover-frame task wraps its outcome in a ResponseResult and
 * posts it to the UI handler, so all results are applied on the UI thread in handleUiMessage. A
 * loaded detail triggers the requests for the anchor's profile, the anchor's other videos and the
 * recommendations, and its lock status picks which unlock panel is shown and whether the full or
 * the short video URL is loaded. Unlock and access-key requests loop back by asking for the detail
 * again. The video's direction decides the layout: horizontal videos use a 16:9 frame and follow
 * the device sensor, vertical ones start square and shrink as the app bar scrolls, and full screen
 * moves the one shared video frame between two containers.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseVideoSensorActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetEmfStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRemindeSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnUnlockPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSLockStatus;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoDetailItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.mail.MailDetailRecvActivity;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoAnchorListAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PVDetailHeadView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PVRecommendView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.VideoCodeEditText;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.livemodule.view.ThreeBallLoading;

import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;
import app.util.DateUtils;
import app.premium.video.PremiumVideoUtils;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 录像详情界面
 */
public class PremiumVideoDetailActivity extends BaseVideoSensorActionBarFragmentActivity {

    /**
     * Request code passed to the mail detail screen opened from the reply-tip link.
     */
    private static final int REQUEST_CODE_MAIL_DETAIL = 101;

    /**
     * 录像id
     */
    public static final String EXTRA_VIDEO_ID = "videoId";

    /**
     * 主播id
     */
    private static final String EXTRA_ANCHOR_ID = "anchorId";

    /**
     * 密码
     * 自动解锁有用
     */
    private static final String EXTRA_ACCESS_KEY = "accessKey";

    /**
     * 给上一个界面回传是否成功加载录像详情
     */
    public static final String EXTRA_LOAD_DETAIL_SUCCESS = "isLoadDetailSuccess";

    /**
     * 使用requestCode 启动
     */
    private static final String EXTRA_REQUEST_CODE = "requestCode";

    /**
     * Upper bound handed to PremiumVideoUtils.pickRelatedVideos when building the "more from this
     * anchor" list.
     */
    private static final int MAX_ANCHOR_VIDEO_COUNT = 3;

    /*-----------------------------------------------message what start---------------------------------------------------*/
    private static final int MSG_GET_USER_INFO = 20;

    /**
     * Each MSG_ constant is a Message.what value posted by one request callback; handleUiMessage
     * switches on it and casts msg.obj to ResponseResult for all of them.
     */
    private static final int MSG_GET_ANCHOR_VIDEO_LIST = 21;

    private static final int MSG_GET_VIDEO_DETAIL = 30;

    /**
     * Delay before the first detail request in initData; the loading view stays up meanwhile.
     */
    private static final int DETAIL_DELAY_MS = 1000;

    private static final int MSG_UNLOCK_VIDEO = 31;

    private static final int MSG_SEND_KEY_REQUEST = 32;

    private static final int MSG_REMIND_KEY_REQUEST = 33;

    private static final int MSG_ADD_INTEREST = 40;

    private static final int MSG_DELETE_INTEREST = 41;

    private static final int MSG_GET_EMF_STATUS = 50;

    /**
     * Posted by the background cover-frame task in loadCoverFrame rather than by a network
     * callback.
     */
    private static final int MSG_VIDEO_PIC = 51;

    /*-----------------------------------------------message what end---------------------------------------------------*/

    private CoordinatorLayout coordinatorLayout;

    private NestedScrollView scrollView;

    private AppBarLayout appBarLayout;

    private FrameLayout videoContainer;

    private FrameLayout videoFrame;

    private FrameLayout fullScreenContainer;

    private PVDetailHeadView headView;

    private View guideView;

    private View titleAndContentLayout;

    private TextView titleView;

    private TextView contentView;

    private ImageView contentToggleView;

    private View anchorVideoListLayout;

    private TextView anchorVideoListTitle;

    private RecyclerView anchorVideoRecycler;

    private PremiumVideoAnchorListAdapter anchorListAdapter;

    private View recommendListLayout;

    private TextView recommendListTitle;

    private PVRecommendView recommendView;

    private View videoRetryLayout;

    private ImageView videoRetryBack;

    private ThreeBallLoading loadingView;

    private View videoNoExistLayout;

    private View backToListLayout;

    private ImageView noExistBackView;

    private View contentStatusLayout;

    private View unlockLayout;

    private TextView unlockUntilTimeView;

    private TextView unlockByCreditTipView;

    private View keyInputLayout;

    private VideoCodeEditText keyInputEdit;

    private ButtonRaised watchEnableButton;

    private Button watchDisableButton;

    private View sendAccessKeyLayout;

    private View sendKeyUnReplyLayout;

    private TextView sendKeyUnReplyView;

    private View sendKeyReplyLayout;

    private TextView sendKeyReplyView;

    /**
     * 录像id
     */
    private String videoId;

    /**
     * Id the page was launched with. It is set only in readIntentExtras, so switching videos or a
     * new Intent never changes it, and finish reports this id back to the caller.
     */
    private String originalVideoId;

    /**
     * True only when launchForResult passed a request code greater than zero; a code of zero or
     * below leaves finish without a result.
     */
    private boolean hasRequestCode;

    /**
     * 主播id
     */
    private String anchorId;

    private String anchorNickName;

    /**
     * Id used by remindSendAccessKey. It is filled from the bound detail and overwritten by every
     * send or remind response, even a failed one.
     */
    private String requestId;

    /**
     * 密码
     * 自动解锁有用
     */
    private String accessKey;

    /**
     * Snapshot of whether the Intent carried a key, taken in initData and onNewIntent and cleared
     * by resetUnlockState. Keys typed by the user change only accessKey, so only a key from an
     * Intent triggers the automatic unlock after a detail loads.
     */
    private boolean hasAccessKey;

    //解锁成功会标记为true, 重新加载详情后播放
    private boolean needShowUnlockAnim;

    //自动解锁标记
    private boolean autoUnlocking;

    //计费信息
    private ConfigItem config;

    /**
     * Becomes true on the first successful detail bind and is never reset; finish returns it to
     * the caller.
     */
    private boolean loadDetailSuccess;

    /**
     * Last detail that bound successfully. A failed reload leaves the previous value in place, and
     * isVideoUnlocked, the reply link and the cover fallback all read it.
     */
    private LSPremiumVideoDetailItem videoDetail;

    /**
     * Height of the video frame saved when entering full screen; 0 means nothing was saved yet,
     * and the exit methods then fall back to a computed height.
     */
    private int savedVideoHeight = 0;

    /**
     * 16:9 height for the current screen width, computed in initViews. Being static, it is shared
     * by every instance of this screen.
     */
    private static int portraitVideoHeight;

    /**
     * Screen width in pixels, set in initViews. It is static and is also the square height used
     * for vertical videos.
     */
    private static int screenWidth ;

    /**
     * Which state panel was last applied. The retry button, the detail handler and
     * exitToPortraitHorizontal branch on it.
     */
    private VideoViewState viewState = VideoViewState.loading;

    /**
     * Defaults to horizontal until a detail arrives; applyVideoDirection also maps unknown to
     * horizontal.
     */
    private LSVideoDirectionType videoDirection = LSVideoDirectionType.horizontal;

    private void logInfo(String info) {
        Log.i("info", info);
    }

    /**
     * 显示弹窗
     *
     * @param message
     */
    private void showTipDialog(String message) {
        // A new reminder dialog is built for each call, so earlier dialogs are not reused.
        PremiumVideoReminderDialog videoReminderDialog = new PremiumVideoReminderDialog(this);
        videoReminderDialog.setMessage(message);
        videoReminderDialog.show();
    }

    /**
     * 根据视频id
     * 启动界面
     *
     * @param context
     * @param videoId 视频id
     */
    public static void launch(Context context, String videoId, String anchorId) {
        // Plain launch: the access key is empty, so no automatic unlock happens, and the activity
        // is not brought forward as a single top instance.
        launchWithFlags(context, videoId, anchorId, "", false);
    }

    private void setFullScreenToolbarVisible(boolean visible) {
        setTitleBarVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param context
     * @param videoId
     * @param accesskey 空字符串或者密码
     * @param newTask
     */
    public static void launchWithFlags(Context context, String videoId, String anchorId, String accesskey, boolean newTask) {
        // The access key extra may be empty; readIntentExtras and onNewIntent read it into
        // accessKey, and a non-empty value makes the page try to unlock automatically.
        Intent intent = new Intent(context, PremiumVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ACCESS_KEY, accesskey);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance at the top of the task gets the
        // Intent through onNewIntent instead of a fresh onCreate.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Adds the request code as an extra as well, so readIntentExtras can tell that finish must
     * return loadDetailSuccess and originalVideoId.
     */
    public static void launchForResult(Activity activity, String videoId, String anchorId, int requestCode) {
        Intent intent = new Intent(activity, PremiumVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    //视频播放回调
    PremiumVideoPlayControl.OnPlayOperaListener playOperaListener = new PremiumVideoPlayControl.OnPlayOperaListener() {

        @Override
        public void onVideoPreparing() {

        }

        @Override
        public void onVideoContentClick() {
        }

        @Override
        public void onVideoStart() {
            // Unmutes the shared live-room player only when this video stops through an error or
            // completion, and lifecycle methods always unmute it, so the two sources are not heard
            // together.
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(true);
        }

        @Override
        public void onDismissView(boolean isDismiss) {

        }

        @Override
        public void onVideoError() {
            // Restores the live-room audio before showing the retry overlay in showPlayError.
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
            showPlayError();
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoCompleted() {
            FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
            // An unlocked video that finished shows the next candidate and resizes the frame. A
            // locked video plays only its short URL (see bindVideoDetail), so on completion the
            // guide overlay is faded in instead.
            if (isVideoUnlocked()) {
                //视频播放结束后, 显示下一个视频信息
                headView.setUnLockAnchorInfoData(getFirstVideoInfo());

                refreshAfterPlayEnded();
            } else {
                animateGuideView(true);
            }
        }
    };

    /**
     * Picks the "up next" video: the first entry of the anchor list if it has one, else the first
     * recommendation, else null when both lists are empty.
     */
    private LSPremiumVideoInfoItem getFirstVideoInfo() {
        LSPremiumVideoInfoItem temp;
        if (ListUtils.isList(anchorListAdapter.getList())) {
            temp = anchorListAdapter.getList().get(0);
        } else if (ListUtils.isList(recommendView.getVideoList())) {
            temp = recommendView.getVideoList().get(0);
        } else {
            temp = null;
        }
        return temp;
    }

    /**
     * 播放结束,刷新界面
     */
    private void refreshAfterPlayEnded() {
        // Resets the play-ended view to its normal size first, then enlarges it only for a
        // horizontal video in full screen. A vertical video is shrunk back to the 16:9 height,
        // leaves full screen and re-expands the app bar.
        headView.setVideoUnLockPlayEndedViewSize(false);
        if (isHorizontalVideo()) {
            if (isFullScreen()) {
                headView.setVideoUnLockPlayEndedViewSize(true);
            }
        } else {
            // Also removes the scroll listener, so the vertical video keeps the 16:9 height while
            // the ended panel shows, until onVideoReplay restores the square height.
            setPortraitVideoHeight();
            if (isFullScreen()) {
                exitToPortraitHorizontal();
            }
            expandAppBar();
        }
    }

    //头部视图操作回调
    PVDetailHeadView.OnViewOperaListener headViewListener = new PVDetailHeadView.OnViewOperaListener() {
        // Leaving full screen differs by direction: horizontal videos go through the forced
        // orientation change, vertical ones restore the layout directly.
        @Override
        public void click2Back() {
            if (isHorizontalVideo()) {
                forcePortrait();
            } else {
                exitToPortraitVertical();
            }
        }

        @Override
        public void click2Full() {
            // Horizontal videos enter full screen by forcing landscape; vertical ones stay
            // portrait and only move the frame into the full-screen container.
            if (isHorizontalVideo()) {
                forceLandscape();
            } else {
                enterFullScreenPortrait();
            }
        }

        @Override
        public boolean isVideoUnlock() {
            return isVideoUnlocked();
        }

        @Override
        public void onFavClick(boolean isFav) {
            setVideoFavorite(videoId, isFav);
        }

        @Override
        public void onUpNextClick(LSPremiumVideoInfoItem videoInfo) {
            switchVideo(videoInfo.anchorId, videoInfo.videoId);
        }

        @Override
        public void onVideoReplay() {
            // Only a vertical video outside full screen needs this, because refreshAfterPlayEnded
            // shrank it to the 16:9 height when playback ended.
            if (!isFullScreen() && !isHorizontalVideo()) {
                //竖视频重播的时候, 恢复视频高度
                setSquareVideoHeight();
            }
        }

    };

    //视频解锁
    private void unlockVideo(LSUnlockActionType actionType) {
        showLoadingTip();
        String pwd = "";
        // The stored key is sent only for key unlocks; credit unlocks send an empty password.
        if (actionType == LSUnlockActionType.key && isAccessKeyPresent()) {
            pwd = accessKey;
        }
        // The server's result is posted as MSG_UNLOCK_VIDEO; the accessKey carried in the response
        // goes into the result data but the handler does not read it.
        LiveRequestOperator.getInstance().UnlockPremiumVideo(actionType, pwd, videoId, new OnUnlockPremiumVideoCallback() {
            @Override
            public void onUnlockPremiumVideo(boolean isSuccess, int errCode, String errMsg, String emfId, String accessKey) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, accessKey);
                sendUiMessage(Message.obtain(null, MSG_UNLOCK_VIDEO, result));
            }
        });
    }

    //发送密码请求
    private void requestSendAccessKey() {
        showLoadingTip();
        // On success the handler shows a confirmation and reloads the detail, whose lock status
        // then moves to the waiting-for-reply panel.
        LiveRequestOperator.getInstance().SendPremiumVideoKeyRequest(videoId, new OnSendPremiumVideoKeyRequestCallback() {
            @Override
            public void onSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String emfId, String requestId) {
                KeyRequestResult keyRequestResult = new KeyRequestResult();
                keyRequestResult.emfId = emfId;
                keyRequestResult.requestId = requestId;
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, keyRequestResult);
                sendUiMessage(Message.obtain(null, MSG_SEND_KEY_REQUEST, result));
            }
        });
    }

    /**
     * Carries key-request data through ResponseResult. A send fills emfId and requestId, a
     * reminder fills requestId and the remaining wait; handleRequestError reads the remaining time
     * when a reminder comes too early.
     */
    private static class KeyRequestResult {
        public String emfId;
        public String requestId;

        public int remainHours;
        public int remainMinutes;
        public int remainSeconds;
    }

    /**
     * 显示主播信息
     *
     * @param statusText
     * @param isOnline
     */
    private void showAnchorInfo(String statusText, String iconUrl, boolean isOnline) {
        // Fills the activity title bar with the anchor's nickname, photo and online dot;
        // onTitleClick then opens that anchor's profile.
        setTitleTextWithColor(statusText, R.color.color_383838);
        loadTitleImage(iconUrl, true, R.drawable.ic_default_photo_woman);
        setOnlineIconVisible(isOnline);
    }

    /**
     * Used by the up-next button, list taps and recommendations: it changes the current ids and
     * drops any pending key, so a key meant for the previous video is never sent for the new one.
     */
    private void switchVideo(String anchorId, String videoId) {
        this.anchorId = anchorId;
        this.videoId = videoId;
        resetUnlockState();
        requestVideoDetail(true);
    }

    private void addAppBarListener() {
        // Listeners are keyed by identity, so removeAppBarListener detaches the same instance
        // added here.
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
    }

    private void removeAppBarListener() {
        appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
    }

    private boolean isHorizontalVideo() {
        return videoDirection == LSVideoDirectionType.horizontal;
    }

    //用来控制竖视频滚动的时候视频的高度变化
    AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            logInfo("---------onOffsetChanged__________________start");
            // In full screen the frame lives in the full-screen container at MATCH_PARENT, so
            // scroll offsets must not resize it.
            if (isFullScreen()) {
                return;
            }
            // Height follows the collapse of the app bar, clamped between the 16:9 height and the
            // screen width. With a width of 1080 the minimum is 607: an offset of -200 gives 880,
            // and an offset of -600 gives 480, which is clamped to 607.
            int minHeight = portraitVideoHeight; // 最小高度
            int maxHeight = screenWidth;
            int realHeight = (maxHeight - Math.abs(verticalOffset));
            int cailHeight = realHeight <= minHeight ? minHeight : (realHeight >= maxHeight ? maxHeight : realHeight);
            logInfo("---------onOffsetChanged__________________height cal");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
            // Layout params are reapplied only when the height actually changes, which avoids a
            // relayout on every scroll tick.
            if (layoutParams.height != cailHeight) {
                logInfo("---------onOffsetChanged__________________height change");
                layoutParams.height = cailHeight;
                videoFrame.setLayoutParams(layoutParams);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews needs the inflated layout, and initData relies on the extras
        // read just before and on the views found in initViews.
        inflateContent(R.layout.activity_premium_video_detail);
        logInfo("+++++++ onCreate ++++++++++++");
        readIntentExtras();
        initViews();
        initData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
            anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
            accessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);
            // A missing request-code extra reads as 0, so launches through launch and
            // launchWithFlags never return a result.
            hasRequestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0) > 0;
            //record original info
            originalVideoId = videoId;
        }
    }

    private void initData() {
        showLoading();

        updateHasAccessKey();
        loadCreditConfig();
        setupSentTipLink();
        setupReplyTipLink();

        // The detail request is posted with a delay; the loading view from showLoading stays
        // visible until the MSG_GET_VIDEO_DETAIL response replaces it.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestVideoDetail(false);
            }
        }, DETAIL_DELAY_MS);
    }

    private void updateHasAccessKey() {
        // Must run after readIntentExtras; it is what later allows the automatic key unlock once
        // the detail has loaded.
        hasAccessKey = isAccessKeyPresent();
    }

    private void loadCreditConfig() {
        // Runs once only after a non-null config is obtained; the detail handler calls it again,
        // so a config that was missing at start-up is picked up on a later response.
        if (config == null) {
            config = LiveConfigManager.getInstance().getConfigItem();
            if (config != null) {
                String credit = ApplicationSettingUtil.formatCoinValueNoZero(config.premiumVideoCredit);
                String lockWithCreditText = getString(R.string.premium_video_detail_lock_by_credits_tip, credit);
                // Highlights the formatted credit amount inside the tip text of the credit-unlock
                // button.
                PremiumVideoUtils.highlightText(activity, unlockByCreditTipView, lockWithCreditText, credit);
            }
        }
    }

    /**
     * 消息发送点链接
     */
    private void setupSentTipLink() {
        String sentTipText = activity.getResources().getString(R.string.access_key_request_sent_tip);
        String clickText = activity.getResources().getString(R.string.access_key_request_sent_tip_link);
        // The link text must occur inside the tip text, because its index becomes the span start.
        int clickIndex = sentTipText.indexOf(clickText);
        //设置链接
        SpannableString spannableStr = new SpannableString(sentTipText);
        // The span turns only the link text into a reminder action for the access-key request of
        // the unreplied state.
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                // Double-tap guard keyed by the view id, so two quick taps send only one reminder.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                //send remind send apply mail
                remindSendAccessKey();
            }

            @Override
            public void updateDrawState(@NotNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                PremiumVideoUtils.applyLinkStyle(activity, textPaint);
            }
        }, clickIndex, clickIndex + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan.
        sendKeyUnReplyView.setText(spannableStr);
        sendKeyUnReplyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupReplyTipLink() {
        String replyTipText = activity.getResources().getString(R.string.access_key_request_sent_reply_tip);
        String clickText = activity.getResources().getString(R.string.access_key_request_sent_reply_tip_link);
        int clickIndex = replyTipText.indexOf(clickText);

        SpannableString spannableStr = new SpannableString(replyTipText);
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                // The link acts only while the detail is in the reply state with a mail id; it
                // first asks for the mail's charge status, and MSG_GET_EMF_STATUS decides between
                // opening the mail and the tariff dialog.
                if (videoDetail != null) {
                    if (!TextUtils.isEmpty(videoDetail.emfId) && videoDetail.lockStatus == LSLockStatus.lock_reply) {
                        //check mail charge state before opening mail detail
                        requestEmfStatus(videoDetail.emfId);
                    }
                }
            }

            @Override
            public void updateDrawState(@NotNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                PremiumVideoUtils.applyLinkStyle(activity, textPaint);
            }
        }, clickIndex, clickIndex + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sendKeyReplyView.setText(spannableStr);
        sendKeyReplyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupRecommendList() {
        // Called on every detail response, so the recommendations reload each time; the section
        // shows only when the view reports data.
        recommendView.loadRecommends(new PVRecommendView.OnRecommendsEventListener() {
            @Override
            public void onResult(boolean hasData) {
                recommendListLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem videoInfo) {
                switchVideo(videoInfo.anchorId, videoInfo.videoId);
            }
        });
    }

    private void requestUserInfo() {
        // Uses the current anchorId, which bindVideoDetail fills from the detail when the Intent
        // had none.
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem itemInfo) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, itemInfo);
                sendUiMessage(Message.obtain(null, MSG_GET_USER_INFO, result));
            }
        });
    }

    private void requestVideoDetail(boolean showLoadingView) {
        if (showLoadingView) {
            showLoadingTip();
        }
        // Always asks for the current videoId; the handler releases the player before binding, so
        // the old stream stops when the new detail arrives.
        LiveRequestOperator.getInstance().GetPremiumVideoDetail(videoId, new OnGetPremiumVideoDetailCallback() {
            @Override
            public void onGetPremiumVideoDetail(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoDetailItem item) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
                sendUiMessage(Message.obtain(null, MSG_GET_VIDEO_DETAIL, result));
            }
        });
    }

    private void showLoadingTip() {
        showProgressToast(getString(R.string.tip_loading));
    }

    private void requestAnchorVideoList() {
        // The result is trimmed by setAnchorVideoList; a failed response hides the section.
        LiveRequestOperator.getInstance().GetAnchorPremiumVideoList(anchorId, new OnGetAnchorPremiumVideoListCallback() {
            @Override
            public void onGetAnchorPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] itemList) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, itemList);
                sendUiMessage(Message.obtain(null, MSG_GET_ANCHOR_VIDEO_LIST, result));
            }
        });
    }

    private void requestEmfStatus(String emfId) {
        // isCharge in the callback decides in handleUiMessage whether the mail opens at once or a
        // price dialog comes first.
        LiveRequestOperator.getInstance().GetEmfStatus(emfId, new OnGetEmfStatusCallback() {
            @Override
            public void onGetEmfStatus(boolean isSuccess, int errCode, String errMsg, boolean isCharge) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, isCharge);
                sendUiMessage(Message.obtain(null, MSG_GET_EMF_STATUS, result));
            }
        });
    }

    private void openMailDetail() {
        // The mail id comes from the bound detail; without one, only a toast is shown.
        if (videoDetail != null && !TextUtils.isEmpty(videoDetail.emfId)) {
            MailDetailRecvActivity.start(this, videoDetail.emfId, anchorId, false, REQUEST_CODE_MAIL_DETAIL);
        } else {
            ToastUtil.showToast(activity, "Mail emf id is null");
        }
    }

    private void remindSendAccessKey() {
        showLoadingTip();
        // Uses the stored requestId. The callback's new id and remaining wait travel in
        // KeyRequestResult; the wait is shown when the reminder is refused as too early.
        LiveRequestOperator.getInstance().RemindeSendPremiumVideoKeyRequest(requestId, new OnRemindeSendPremiumVideoKeyRequestCallback() {
            @Override
            public void onRemindeSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String newRequestId, int timeHour, int timeMin, int timeSecond) {
                KeyRequestResult keyRequestResult = new KeyRequestResult();
                keyRequestResult.requestId = newRequestId;
                keyRequestResult.remainHours = timeHour;
                keyRequestResult.remainMinutes = timeMin;
                keyRequestResult.remainSeconds = timeSecond;
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, keyRequestResult);
                sendUiMessage(Message.obtain(null, MSG_REMIND_KEY_REQUEST, result));
            }
        });
    }

    private void setVideoFavorite(String videoId, boolean isFav) {
        // Both requests post their own message; the handler updates the head view only when the
        // returned id matches the video on screen.
        if (isFav) {
            this.addInterested(videoId);
        } else {
            this.deleteInterested(videoId);
        }
    }

    private void addInterested(String videoId) {
        // The callback's videoId shadows the parameter; the server's id is what reaches
        // updateFavStatus.
        LiveRequestOperator.getInstance().AddInterestedPremiumVideo(videoId, new OnAddInterestedPremiumVideoCallback() {
            @Override
            public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, videoId);
                sendUiMessage(Message.obtain(null, MSG_ADD_INTEREST, result));
            }
        });
    }

    private void deleteInterested(String videoId) {
        LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(videoId, new OnDeleteInterestedPremiumVideoCallback() {
            @Override
            public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, videoId);
                sendUiMessage(Message.obtain(null, MSG_DELETE_INTEREST, result));
            }
        });
    }

    private void prepareDetailView() {
        // Clears every state panel, then shows the title block and head view with the description
        // collapsed; applyLockStatus then picks the status panel.
        hideAllStateViews();
        titleAndContentLayout.setVisibility(View.VISIBLE);
        setContentExpanded(false);
        headView.setVisibility(View.VISIBLE);
    }


    private void applyLockStatus(LSPremiumVideoDetailItem videoDetail) {
        if (videoDetail == null) {
            return;
        }
        // The unlock case also fills the "unlocked until" date; any status other than the three
        // named ones falls back to the plain locked panel.
        switch (videoDetail.lockStatus) {
            case lock_unreply:
                showLockUnreplyState();
                break;
            case lock_reply:
                showLockReplyState();
                break;
            case unlock:
                showUnlockedState();

                // unlockTime is in seconds and is converted to milliseconds before being formatted
                // as a date.
                String endDate = DateUtil.getDateStr(DateUtils.secondsToMillis(videoDetail.unlockTime),
                        DateUtil.FORMAT_YYYYMMDD);
                unlockUntilTimeView.setText(getString(R.string.premium_video_detail_unlock_until_time_tip, endDate));
                break;
            default:
                showLockState();
                break;
        }
    }

    private void showUnlockByCreditDialog() {
        String creditFormat;
        // The dialog quotes the configured credit price; without a config it uses the fixed
        // literal below.
        if (config != null) {
            creditFormat = ApplicationSettingUtil.formatCoinValueNoZero(config.premiumVideoCredit);
        } else {
            creditFormat = "2";
        }

        String msg = activity.getResources().getString(R.string.premium_video_detail_unlock_by_credits_dialog_tip, creditFormat);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getResources()
                        .getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unlockVideo(LSUnlockActionType.credit);
                    }
                })
                .setNegativeButton(activity.getResources()
                        .getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                })
                .create();
        // The dialog is built first, but it is shown only while the activity still exists.
        dialog.setCanceledOnTouchOutside(false);
        if (!UIUtils.isActExist(activity)) {
            return;
        }
        dialog.show();

        // AlertDialog buttons are created by show(), so all-caps can only be turned off after it.
        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);
    }

    private boolean isFullScreen() {
        // Full screen is inferred from the container's visibility and not kept as a separate flag,
        // so every caller sees the same answer.
        return fullScreenContainer.getVisibility() == View.VISIBLE;
    }

    private void onFullScreenChanged(boolean isFullScreen) {
        // Called with true when the guide appears: system rotation is turned off, and if the page
        // is in full screen it is left and the app bar expanded so the guide is visible. Hiding
        // the guide re-enables rotation only for horizontal videos.
        if (isFullScreen) {
            //显示引导时, 不允许系统方向控制
            setUseSystemRotate(false);
            if (isFullScreen()) {
                headViewListener.click2Back();
                expandAppBar();
            }
        } else {
            setUseSystemRotate(isHorizontalVideo());
        }
    }

    /**
     * showVideoNotExist
     */
    private void showVideoNotExist() {
        // Unlike showPlayError this clears all other panels, shows the back-to-list action and
        // retitles the recommendations to the not-found wording.
        viewState = VideoViewState.video_no_exist;
        hideAllStateViews();
        videoNoExistLayout.setVisibility(View.VISIBLE);
        backToListLayout.setVisibility(View.VISIBLE);
        setRecommendTitle( true);
        // The back arrow on this panel appears only in full screen, where the toolbar is hidden.
        noExistBackView.setVisibility(!isFullScreen() ? View.GONE : View.VISIBLE);
        setUseSystemRotate(true);
    }

    /**
     * showPlayError
     */
    private void showPlayError() {
        viewState = VideoViewState.video_play_error;
        // Overlays the retry panel without hiding the others, so the detail stays in place and the
        // retry button can restart playback instead of reloading.
        videoRetryLayout.setVisibility(View.VISIBLE);
        videoRetryBack.setVisibility(!isFullScreen() ? View.GONE : View.VISIBLE);
    }

    /**
     * showLoadFailed
     */
    private void showLoadFailed() {
        viewState = VideoViewState.load_failed;
        hideAllStateViews();
        videoRetryLayout.setVisibility(View.VISIBLE);
        videoRetryBack.setVisibility(!isFullScreen() ? View.GONE : View.VISIBLE);
        // Rotation is turned off while the detail could not be loaded.
        setUseSystemRotate(false);
    }

    private void showLoading() {
        // hideAllStateViews also hides the head view, so nothing but the loading balls remains.
        viewState = VideoViewState.loading;
        hideAllStateViews();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * video notExist
     *
     * @return
     */
    private boolean isNoExistVisible() {
        return videoNoExistLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * video retry
     *
     * @return
     */
    private boolean isRetryVisible() {
        return videoRetryLayout.getVisibility() == View.VISIBLE;
    }

    private void animateGuideView(final boolean isShowing) {
        // Rotation and full-screen state are settled before the fade starts.
        onFullScreenChanged(isShowing);

        if (isShowing) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setAlpha(0);
            // Fading in starts from alpha 0 on a visible view; the listener callbacks do nothing
            // here.
            guideView.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            // Fading out keeps the view visible during the animation and sets it to GONE only at
            // the end, so it no longer catches taps afterwards.
            guideView.setAlpha(1);
            guideView.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    guideView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    guideView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    private void resetUnlockState() {
        // Clearing both fields prevents an automatic unlock with a key after a switch or after an
        // unlock attempt.
        hasAccessKey = false;
        accessKey = "";
    }

    private boolean isAccessKeyPresent() {
        return !TextUtils.isEmpty(accessKey);
    }

    private void initViews() {
        coordinatorLayout = findViewById(R.id.cdl_root);
        scrollView = findViewById(R.id.nsv);
        appBarLayout = findViewById(R.id.appBarLayout);

        videoContainer = findViewById(R.id.fl_video_container);

        videoFrame = findViewById(R.id.fl_video);

        fullScreenContainer = findViewById(R.id.fl_video_full_screen_container);
        // Hidden at start, which is what makes isFullScreen return false.
        fullScreenContainer.setVisibility(View.GONE);

        // 消费全屏容器的点击, 不传给下方的视图
        fullScreenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        headView = findViewById(R.id.head_view);
        // The head view sends navigation and favourite events to headViewListener and playback
        // events to playOperaListener.
        headView.setOnViewOperaListener(headViewListener);
        headView.setVideoPlayOperaListener(playOperaListener);

        guideView = findViewById(R.id.view_guide);

        View guideViewClosePopup = findViewById(R.id.view_guide_iv_close);

        titleAndContentLayout = findViewById(R.id.ll_title_and_content);

        titleView = findViewById(R.id.tv_title);

        contentView = findViewById(R.id.tv_content);

        contentToggleView = findViewById(R.id.tv_content_toggle);

        anchorVideoListLayout = findViewById(R.id.ll_anchor_video_list);

        anchorVideoListTitle = findViewById(R.id.tv_anchor_video_list_title);

        anchorVideoRecycler = findViewById(R.id.rv_anchor_video_list);
        // Nested scrolling is off so the list scrolls with the NestedScrollView, and item
        // animations are cleared so the favourite toggle redraws in place.
        LinearLayoutManager anchorListLayoutManager = new LinearLayoutManager(activity);
        anchorVideoRecycler.setLayoutManager(anchorListLayoutManager);
        anchorVideoRecycler.setNestedScrollingEnabled(false);
        RecyclerViewUtil.clearItemAnimator(anchorVideoRecycler);
        anchorListAdapter = new PremiumVideoAnchorListAdapter(activity);
        anchorVideoRecycler.setAdapter(anchorListAdapter);
        anchorListAdapter.setOnAnchorListOperaListener(new PremiumVideoAnchorListAdapter.OnAnchorListOperaListener() {
            @Override
            public void onFavClick(int position) {
                LSPremiumVideoInfoItem item = anchorListAdapter.getItemBean(position);
                if (item != null) {
                    // The flag is flipped and redrawn before the request; the response only
                    // updates the head view when the id is the current video.
                    item.isInterested = !item.isInterested;
                    anchorListAdapter.notifyItemChanged(position);

                    setVideoFavorite(item.videoId, item.isInterested);
                }
            }

            @Override
            public void onItemClick(int position) {
                LSPremiumVideoInfoItem item = anchorListAdapter.getItemBean(position);
                if (item != null) {
                    // Tapping an item loads its detail in this same activity and does not start a
                    // new screen.
                    switchVideo(item.anchorId, item.videoId);
                }
            }
        });

        recommendListLayout = findViewById(R.id.ll_recommend_video_list);

        recommendListTitle = findViewById(R.id.tv_recommend_video_list_title);

        recommendView = findViewById(R.id.rv_recommend_video_list);

        videoRetryLayout = findViewById(R.id.ll_video_retry);

        videoRetryBack = findViewById(R.id.iv_video_retry_back);

        ButtonRaised videoRetryBtn = findViewById(R.id.btn_video_retry);

        loadingView = findViewById(R.id.v_video_loading_ball);

        videoNoExistLayout = findViewById(R.id.ll_video_no_exist);

        backToListLayout = findViewById(R.id.ll_back_to_list);

        ButtonRaised backToListButton = findViewById(R.id.btn_back_to_list);

        noExistBackView = findViewById(R.id.iv_video_no_exist_back);

        unlockLayout = findViewById(R.id.ll_video_unlock_view);

        unlockUntilTimeView = findViewById(R.id.tv_video_unlock_until_time_tip);

        contentStatusLayout = findViewById(R.id.ll_video_content_status);

        ButtonRaised unlockByCreditButton = findViewById(R.id.btn_unlock_by_credit);

        unlockByCreditTipView = findViewById(R.id.tv_unlock_by_credit_tip);

        keyInputLayout = findViewById(R.id.ll_key_input);

        keyInputEdit = findViewById(R.id.et_key_input);

        watchEnableButton = findViewById(R.id.btn_watch_video_enable);

        watchDisableButton = findViewById(R.id.btn_watch_video_un_enable);

        sendAccessKeyLayout = findViewById(R.id.ll_send_access_key);

        ButtonRaised sendAccessKeyButton = findViewById(R.id.btn_send_access_key);

        sendKeyUnReplyLayout = findViewById(R.id.ll_send_key_un_reply);

        sendKeyUnReplyView = findViewById(R.id.tv_send_key_un_reply);

        sendKeyReplyLayout = findViewById(R.id.ll_send_key_reply);

        sendKeyReplyView = findViewById(R.id.tv_send_key_reply);

        // All these buttons route to onClick below, which dispatches by view id.
        watchEnableButton.setOnClickListener(this);
        sendAccessKeyButton.setOnClickListener(this);
        unlockByCreditButton.setOnClickListener(this);
        backToListButton.setOnClickListener(this);

        videoRetryBtn.setOnClickListener(this);
        guideViewClosePopup.setOnClickListener(this);
        guideView.setOnClickListener(this);
        contentToggleView.setOnClickListener(this);
        noExistBackView.setOnClickListener(this);
        videoRetryBack.setOnClickListener(this);

        setTitleTextWithColor(" ", R.color.color_383838);
        keyInputEdit.clearFocus();

        // Computed on every onCreate into the static fields; the scroll listener and all height
        // methods read them.
        screenWidth = DisplayUtil.getScreenWidth(activity);
        // Integer 16:9 height; a width of 1080 gives 607.
        portraitVideoHeight = (screenWidth * 9) / 16;

        // The page starts at the 16:9 layout; applyVideoDirection switches to square once a
        // vertical detail arrives.
        setPortraitVideoHeight();
    }

    private void setRecommendTitle(boolean isNotExist) {
        // The centred "here" title is used only on the not-found page; hideAllStateViews resets it
        // to the left-aligned one.
        if (isNotExist) {
            recommendListTitle.setText(R.string.premium_video_detail_recommend_list_title_here);
            recommendListTitle.setGravity(Gravity.CENTER);
        } else {
            recommendListTitle.setText(R.string.premium_video_detail_recommend_list_title_you);
            recommendListTitle.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first and the double-tap guard is checked only after it.
        int viewId = v.getId();
        //double click
        if (ButtonUtils.isFastDoubleClick(viewId)) {
            return;
        }
        // Tapping the guide background matches but does nothing, so the tap is consumed and does
        // not reach views below.
        if (viewId == R.id.view_guide_iv_close) {
            // 点击关闭按钮
            animateGuideView(false);
        } else if (viewId == R.id.view_guide) {
            // 点击整个背景
        } else if (viewId == R.id.tv_content_toggle) {
            //展开/收起 描述内容
            setContentExpanded(contentView.getVisibility() != View.VISIBLE);
        } else if (viewId == R.id.btn_video_retry) {
            //点击视频播放异常界面的retry button
            if (viewState == VideoViewState.video_play_error) {
                //播放异常
                videoRetryLayout.setVisibility(View.GONE);
                headView.clickPlayLock();
            } else {
                //视频信息加载异常
                viewState = VideoViewState.loading;
                requestVideoDetail(true);
            }
        } else if (viewId == R.id.btn_back_to_list) {
            //返回到列表界面
            PremiumVideoListActivity.startWithFlag(activity, true);
            finish();
        } else if (viewId == R.id.btn_unlock_by_credit) {
            //点击信用额解锁按钮
            showUnlockByCreditDialog();
        } else if (viewId == R.id.btn_watch_video_enable) {
            //点击解锁;
            String edittext = keyInputEdit.getRawText();
            // The raw text of the code field is required; an empty field shows a toast and sends
            // nothing.
            if (TextUtils.isEmpty(edittext)) {
                ToastUtil.showToast(activity, R.string.premium_video_detail_key_access_null_tip);
                return;
            } else {
                // The typed key goes into accessKey, which unlockVideo reads for key unlocks;
                // hasAccessKey is left unchanged.
                accessKey = edittext;
            }
            unlockVideo(LSUnlockActionType.key);
        } else if (viewId == R.id.btn_send_access_key) {
            requestSendAccessKey();
        } else if (viewId == R.id.iv_video_no_exist_back || viewId == R.id.iv_video_retry_back) {
            // Both back arrows act like the head view's back button, leaving full screen according
            // to the video's direction.
            headViewListener.click2Back();
        }
    }

    private boolean isVideoUnlocked() {
        // Only a bound detail with unlock status counts; while nothing has loaded this returns
        // false.
        return videoDetail != null && videoDetail.lockStatus == LSLockStatus.unlock;
    }

    /**
     * 全屏显示
     */
    private void enterFullScreenLandscape() {
        logInfo("---------setFullViewStatus__________________");
        setFullScreenToolbarVisible(false);
        fullScreenContainer.setVisibility(View.VISIBLE);
        // The frame must leave its old parent before it can be added to the full-screen container.
        videoContainer.removeView(videoFrame);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        // The current height is saved so the exit methods can restore it; leaving full screen may
        // also use the 16:9 or square height instead.
        savedVideoHeight = layoutParams.height;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoFrame.setLayoutParams(layoutParams);
        // The child check keeps a repeated call from adding the frame twice.
        if (!isChildAttached(fullScreenContainer, videoFrame)) {
            fullScreenContainer.addView(videoFrame);
        }
        //全屏控制器显示
        headView.setFullLockVisible(false);
        // Switches the head view's controls to the full-screen set.
        headView.setNormalLockVisible(true);
        headView.setBackToNormalVisible(true);
        headView.setVideoTitleVisible(true);
    }

    /**
     * 进入全屏
     */
    private void onLandscapeFullScreen() {
        logInfo("---------change2FullLandscapeView__________________");
        enterFullScreenLandscape();
        // After the frame is moved, the play-ended panel and the back arrows of the no-exist and
        // retry panels are adjusted to full screen.
        if (headView.isUnlockPlayEndedShown()) {
            headView.setVideoUnLockPlayEndedViewSize(true);
        }
        if (isNoExistVisible()) {
            noExistBackView.setVisibility(View.VISIBLE);
        }
        if (isRetryVisible()) {
            videoRetryBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入全屏
     */
    private void enterFullScreenPortrait() {
        logInfo("---------change2FullPortraitView__________________");
        // Vertical full screen moves the frame the same way but skips the panel resizing done in
        // onLandscapeFullScreen.
        enterFullScreenLandscape();

    }

    private void expandAppBar() {
        appBarLayout.setExpanded(true);
    }

    private boolean isChildAttached(ViewGroup parent, View child) {
        return parent.indexOfChild(child) >= 0;
    }

    /**
     * 退出全屏
     */
    private void exitToPortraitHorizontal() {
        logInfo("---------change2PortraitViewForHorizontal__________________");
        // The scroll to the top is posted with a delay, so it runs after the layout changes below.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);

        setFullScreenToolbarVisible(true);
        fullScreenContainer.setVisibility(View.GONE);
        // The frame is detached from the full-screen container before being returned to the page
        // container.
        fullScreenContainer.removeView(videoFrame);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        // The 16:9 height is used for an ended unlocked vertical video, after a load failure, or
        // when no height was saved; otherwise the height from before full screen is restored.
        // Example: a vertical video saved at 1080 that has ended gets 607 on a 1080-wide screen.
        if ((isVideoUnlocked() && headView.isUnlockPlayEndedShown() && !isHorizontalVideo())
                || viewState == VideoViewState.load_failed || savedVideoHeight == 0) {
            layoutParams.height = portraitVideoHeight;
        } else {
            layoutParams.height = savedVideoHeight;
        }
        videoFrame.setLayoutParams(layoutParams);
        // The child check keeps a repeated exit from adding the frame twice.
        if (!isChildAttached(videoContainer, videoFrame)) {
            videoContainer.addView(videoFrame);
        }
        // 全屏控制器显示
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setVideoTitleVisible(false);

        // After the frame returns, the play-ended panel and the back arrows of the no-exist and
        // retry panels are set back to their page-layout form.
        if (headView.isUnlockPlayEndedShown()) {
            headView.setVideoUnLockPlayEndedViewSize(false);
        }
        if (isNoExistVisible()) {
            noExistBackView.setVisibility(View.GONE);
        }
        if (isRetryVisible()) {
            videoRetryBack.setVisibility(View.GONE);
        }
    }


    /**
     * 退出全屏
     */
    private void exitToPortraitVertical() {
        logInfo("---------change2PortraitViewForVertical__________________");
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);

        setFullScreenToolbarVisible(true);
        fullScreenContainer.setVisibility(View.GONE);
        fullScreenContainer.removeView(videoFrame);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        // A vertical video without a saved height gets the square height of the screen width.
        layoutParams.height = savedVideoHeight == 0 ? screenWidth : savedVideoHeight;
        videoFrame.setLayoutParams(layoutParams);
        if (!isChildAttached(videoContainer, videoFrame)) {
            videoContainer.addView(videoFrame);
        }
        // 全屏控制器显示
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setVideoTitleVisible(false);
    }

    /**
     * 标题点击, 打开主播资料页
     */
    @Override
    protected void onTitleClick() {
        super.onTitleClick();
        // The title shows the anchor, so the profile opens only when an anchor id is known.
        if (!TextUtils.isEmpty(anchorId)) {
            AnchorProfileActivity.start(this, getResources().getString(R.string.live_webview_anchor_profile_title),
                    anchorId, false,AnchorProfileActivity.TagType.Album);
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller of launchForResult receives it.
        if (hasRequestCode) {
            Intent data = new Intent();
            data.putExtra(EXTRA_LOAD_DETAIL_SUCCESS, loadDetailSuccess);
            // The launch-time id is returned, not the video currently shown after any switches.
            data.putExtra(EXTRA_VIDEO_ID, originalVideoId);
            setResult(RESULT_OK, data);
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Only horizontal full screen is handled here; vertical full screen and normal pages fall
        // through to the default back handling.
        if (isFullScreen() && isHorizontalVideo()) {
            headViewListener.click2Back();
            return;
        }
        super.onBackPressed();
    }

    /**
     * All messages share one shape: msg.obj is a ResponseResult whose data type depends on
     * msg.what. Each case below applies one response kind and may start further requests.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        ResponseResult result = (ResponseResult) msg.obj;
        switch (msg.what) {
            case MSG_GET_USER_INFO: {
                // The nickname is kept and also used in the anchor-list heading.
                if (result.success && result.data != null) {
                    UserInfoItem itemInfo = (UserInfoItem) result.data;
                    //加载主播信息
                    showAnchorInfo(itemInfo.nickName, itemInfo.photoUrl, itemInfo.isOnline);
                    anchorNickName = itemInfo.nickName;
                    anchorVideoListTitle.setText(getString(R.string.premium_video_detail_anchor_list_title, anchorNickName));
                }
                break;
            }
            case MSG_GET_ANCHOR_VIDEO_LIST: {
                // A successful response is filtered and trimmed in setAnchorVideoList; a failure
                // hides the section.
                if (result.success) {
                    LSPremiumVideoInfoItem[] itemList = (LSPremiumVideoInfoItem[]) result.data;
                    setAnchorVideoList(itemList);
                } else {
                    anchorVideoListLayout.setVisibility(View.GONE);
                }
                break;
            }
            case MSG_GET_VIDEO_DETAIL: {
                // Clears the progress toast from showLoadingTip and stops the old player before
                // anything is bound, for reloads after switches and unlocks too.
                cancelToastImmediately();
                headView.getVideoView().releasePlayer();
                FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);

                LSPremiumVideoDetailItem videoDetail = (LSPremiumVideoDetailItem) result.data;
                // The local videoDetail shadows the field; bindVideoDetail stores it in the field,
                // and a failed response leaves the field at the previous detail.
                if (result.success && videoDetail != null) {
                    bindVideoDetail(videoDetail);
                } else {
                    HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errorCode);
                    if (errType == HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST) {
                        //录像被删除或不存在,展示错误界面
                        showVideoNotExist();
                    } else {
                        //录像信息加载失败,重试吧
                        showLoadFailed();
                    }
                }
                // Called again so a configuration that was missing at start-up can still fill the
                // credit tip.
                loadCreditConfig();

                // The anchor list is skipped when the video does not exist, but the profile and
                // recommendations still load so the not-found page has content.
                if (viewState != VideoViewState.video_no_exist) {
                    //录像item合法,需要加载其他界面

                    //加载主播录像队列
                    requestAnchorVideoList();
                }

                //加载主播信息
                requestUserInfo();

                //加载推荐录像列表
                setupRecommendList();

                //加载好之后再解锁
                if (hasAccessKey && isAccessKeyPresent() && this.videoDetail != null) {
                    // Automatic unlock needs an Intent-supplied key, a key still present and a
                    // bound detail. If the video is already unlocked the key is dropped; otherwise
                    // the flag marks the unlock as automatic so a wrong key only reloads the page.
                    if (!isVideoUnlocked()) {
                        autoUnlocking = true;
                        unlockVideo(LSUnlockActionType.key);
                    } else {
                        resetUnlockState();
                    }
                }

                // Set by a successful unlock: once the reloaded detail confirms the unlock,
                // playback starts through the head view; the flag is cleared either way.
                if (this.needShowUnlockAnim && isVideoUnlocked()) {
                    headView.clickPlayIcon();
                }
                this.needShowUnlockAnim = false;
                break;
            }
            case MSG_UNLOCK_VIDEO: {
                cancelToastImmediately();

                // The key is cleared before the result is examined, so neither success nor failure
                // can repeat the unlock with it.
                resetUnlockState();
                if (result.success) {
                    hideKeyboard();
                    //重新加载详情
                    needShowUnlockAnim = true;
                    // Reloading fetches the unlocked detail with the full video URL;
                    // needShowUnlockAnim makes that load start playback.
                    requestVideoDetail(false);
                } else {
                    handleRequestError(result, null);
                }

                // Cleared only after handleRequestError, which reads it to tell an automatic
                // unlock from a typed key.
                autoUnlocking = false;
                break;
            }
            case MSG_SEND_KEY_REQUEST:
            case MSG_REMIND_KEY_REQUEST: {
                cancelToastImmediately();
                KeyRequestResult keyRequestResult = (KeyRequestResult)result.data;
                // The request id is taken even from a failed response, so a later reminder uses
                // the newest id the server returned.
                requestId = keyRequestResult.requestId;
                if (result.success) {
                    if (msg.what == MSG_SEND_KEY_REQUEST) {
                        showTipDialog(getString(R.string.access_key_request_sent_up));
                    } else {
                        //reminder
                        showTipDialog(getString(R.string.reminder_sent));
                    }

                    // Reloading moves the page to the reply-waiting or reply panel that the server
                    // now reports.
                    requestVideoDetail(false);
                } else {
                    handleRequestError(result, keyRequestResult);
                }
                break;
            }
            case MSG_ADD_INTEREST: {
                if (result.success) {
                    String retVideoId = (String) result.data;
                    // Only the head view of the video on screen is updated; list items were
                    // already flipped when tapped.
                    updateFavStatus(true, retVideoId);
                } else {
                    handleRequestError(result, null);
                }
            }
            break;
            case MSG_DELETE_INTEREST: {
                if (result.success) {
                    String retVideoId = (String) result.data;
                    updateFavStatus(false, retVideoId);
                } else {
                    handleRequestError(result, null);
                }
                break;
            }
            case MSG_GET_EMF_STATUS: {
                if (result.success) {
                    // data is a boxed Boolean from the callback's isCharge and is unboxed here.
                    boolean isCharged = (boolean) result.data;
                    if (isCharged) {
                        //已收费
                        openMailDetail();
                    } else {
                        //未收费-------------弹窗提示
                        showMailTariffDialog();
                    }

                } else {
                    handleRequestError(result, null);
                }
                break;
            }
            case MSG_VIDEO_PIC: {
                // loadCoverFrame always posts success, so the else branch runs when no frame could
                // be read; it then loads the detail's PNG cover URL instead, if there is one.
                if (result.success && result.data != null) {
                    Bitmap bitmap = (Bitmap) result.data;
                    headView.getVideoPicImageView().setImageBitmap(bitmap);
                } else {
                    // videoDetail here is the field, the last bound detail.
                    if (videoDetail != null && !TextUtils.isEmpty(videoDetail.coverUrlPng)) {
                        FrescoLoadUtil.loadUrl(headView.getVideoPicImageView(), videoDetail.coverUrlPng, screenWidth);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void showMailTariffDialog() {
        String msg;
        // Prices are quoted only when the whole tariff chain exists; otherwise the generic wording
        // without prices is used.
        if (config != null && config.mailTariff != null && config.mailTariff.mailReadBase != null) {
            String stampPrice = ApplicationSettingUtil.formatCoinValueNoZero(config.mailTariff.mailReadBase.stampPrice);
            String creditPrice = ApplicationSettingUtil.formatCoinValueNoZero(config.mailTariff.mailReadBase.creditPrice);
            msg = activity.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip2, stampPrice, creditPrice);
        } else {
            msg = activity.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getResources()
                        .getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openMailDetail();
                    }
                })
                .setNegativeButton(activity.getResources()
                        .getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        if (!UIUtils.isActExist(activity)) {
            return;
        }
        dialog.show();

        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);
    }

    private void handleRequestError(ResponseResult result, KeyRequestResult keyRequestResult) {
        HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errorCode);
        // errorCode is turned into an enum and each known error gets its own reaction; anything
        // else only shows the server message as a toast.
        switch (errType) {
            // The server says the video is already unlocked, so the detail is reloaded with the
            // progress toast.
            case HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_HAS_UNLOCKED:
                //已经解锁 重新加载界面
                requestVideoDetail(true);
                break;
            // The video has gone; the server message is shown in a dialog and the page is left as
            // it is.
            case HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST:
                //录像已不存在
                showMessageDialog(result.errorMessage);
                break;
            // A repeated key request is treated like a successful send: confirmation dialog, then
            // a quiet reload.
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_SEND:
                //Your sent is processed
                showTipDialog(getString(R.string.access_key_request_sent_up));
                requestVideoDetail(false);
                break;
            // A reminder sent too soon: with remaining-time data the toast states the wait,
            // otherwise the server message is shown.
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND:
                //小于24h 发送reminder
                if (keyRequestResult != null) {
                    String timeText = PremiumVideoUtils.formatRemainingTime(
                            keyRequestResult.remainHours, keyRequestResult.remainSeconds, keyRequestResult.remainMinutes);
                    ToastUtil.showToast(activity,
                            getString(R.string.reminder_sent_later_tip, timeText));
                } else {
                    ToastUtil.showToast(activity, result.errorMessage);
                }
                break;
            // A wrong key from an automatic unlock reloads the page silently; a typed key shows
            // the server message.
            case HTTP_LCC_ERR_PREMIUMVIDEO_ACCESSKEY_INVLID:
                //解锁且密码失败
                if (autoUnlocking) {
                    //需要刷新，不弹提示
                    requestVideoDetail(true);
                } else {
                    ToastUtil.showToast(activity, result.errorMessage);
                }
                break;
            // Both errors show the server message and reload the detail quietly so the panel
            // matches the server's state.
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_REPLY:
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_OUTTIME:
                ToastUtil.showToast(activity, result.errorMessage);
                requestVideoDetail(false);
                break;
            // Not enough credit opens the payment flow with an empty order.
            case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:
                //额度不足
                LiveShowManager.getInstance().openPayment(activity, new PaymentOrder());
                break;
            // Unlisted errors only show the server message.
            default:
                ToastUtil.showToast(activity, result.errorMessage);
        }
    }

    /**
     * 收藏/取消收藏，更新状态
     *
     * @param isFav
     * @param updateVideoId
     */
    private void updateFavStatus(boolean isFav, String updateVideoId) {
        // The response may refer to a video that is no longer shown; only a match updates the
        // heart in the head view.
        if (videoId.equals(updateVideoId)) {
            headView.setVideoFavStatus(isFav);
        }
    }

    /**
     * 显示弹窗
     *
     * @param message
     */
    private void showMessageDialog(String message) {
        // Single-button dialog; like the other dialogs it is shown only if the activity still
        // exists, and all-caps is turned off after show().
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources()
                        .getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        if (!UIUtils.isActExist(activity)) {
            return;
        }
        dialog.show();

        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setAllCaps(false);
    }

    /**
     * 设置录像详情
     *
     * @param videoDetail
     */
    private void bindVideoDetail(LSPremiumVideoDetailItem videoDetail) {
        // Stored first because isVideoUnlocked and the view methods below read the field.
        this.videoDetail = videoDetail;

        // The Intent's anchor id wins; the detail's id fills it only when none was given.
        if (TextUtils.isEmpty(anchorId)) {
            anchorId = videoDetail.anchorId;
        }
        //标记录像详情加载成功
        loadDetailSuccess = true;

        // Clears the loading, retry and not-found panels before the new content is filled in.
        prepareDetailView();

        //description
        contentView.setText(videoDetail.description);

        PremiumVideoUtils.showVideoTags(activity, titleView, videoDetail.title, videoDetail.typeList);

        //request id
        requestId = videoDetail.requestId;

        //fav status
        headView.setVideoFavStatus(videoDetail.isInterested);
        //设置默认时间
        headView.setTimeDurationDefault(videoDetail.duration);
        //set title for fullview
        headView.setFullViewTitleText(videoDetail.title);

        // The lock status picks the URL: unlocked videos get the full one, all others the short
        // one.
        String videoUrl = "";
        if (videoDetail.lockStatus == LSLockStatus.unlock) {
            //解锁
            videoUrl = videoDetail.videoUrlFull;
        } else {
            //未解锁
            videoUrl = videoDetail.videoUrlShort;
        }
        // The player is prepared with the chosen URL; playback starts from the head view.
        headView.getVideoView().setUp(videoUrl);
        // The cover is taken from the same URL, so a locked video shows a frame of the short clip.
        loadCoverFrame(videoUrl);

        // Lock panel and direction are applied last, after the text and player have their data.
        applyLockStatus(videoDetail);
        applyVideoDirection(videoDetail.videoDirectionType);
    }

    /**
     * 竖视频: 视频高度设为屏幕宽度, 并随滚动改变高度
     */
    private void setSquareVideoHeight() {
        // Removing before adding keeps exactly one registration of the scroll listener.
        removeAppBarListener();
        addAppBarListener();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // Both the container and the frame get the square height; the listener then shrinks only
        // the frame down to the 16:9 minimum.
        layoutParams.height = screenWidth;
        videoContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        params.height = screenWidth;
        videoFrame.setLayoutParams(params);
        expandAppBar();
    }

    private void setPortraitVideoHeight() {
        // Detaching the listener keeps scrolling from resizing a horizontal video.
        removeAppBarListener();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        layoutParams.height = portraitVideoHeight;
        videoContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        params.height = portraitVideoHeight;
        videoFrame.setLayoutParams(params);
    }

    private void loadCoverFrame(String videoPath) {
        // An empty URL posts nothing, so the cover keeps whatever it showed before.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // The frame is read on a pool thread, and the bitmap goes back to the UI thread through
        // MSG_VIDEO_PIC.
        final String path = videoPath;
        //加载缩略图
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    // An empty header map is passed with the path, which is treated as a URL
                    // source.
                    mmr.setDataSource(path, new HashMap());
                    bitmap = mmr.getFrameAtTime(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The retriever is released even if reading failed, and the message is sent
                    // from finally so the UI always gets an answer.
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_VIDEO_PIC;
                    // Always marked successful; a null bitmap is what makes the handler fall back
                    // to the cover URL.
                    msg.obj = new ResponseResult(true, 1, "", bitmap);
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    private void applyVideoDirection(LSVideoDirectionType directionType) {
        // Unknown direction is treated as horizontal.
        if (directionType == LSVideoDirectionType.unknown) {
            directionType = LSVideoDirectionType.horizontal;
        }
        videoDirection = directionType;
        logInfo("=================== videoDirectionType: " + directionType +"==================");
        // Horizontal videos follow the device sensor and use the 16:9 frame; in full screen the
        // layout is left alone so the saved height is not overwritten.
        if (isHorizontalVideo()) {
            setUseSystemRotate(true);
            removeAppBarListener();
            if (!isFullScreen()) {
                setPortraitVideoHeight();
                setHeadViewNormal();
            }
        } else {
            // Vertical videos ignore the sensor and use the square frame that shrinks with
            // scrolling.
            setUseSystemRotate(false);
            setSquareVideoHeight();
            setHeadViewNormal();
        }
    }

    private void setHeadViewNormal() {
        // Sets the head view to its normal-page controls and expands the app bar so the video is
        // fully visible.
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setVideoTitleVisible(false);
        expandAppBar();
    }

    private void showUnlockedState() {
        // Hides the status panel and shows the unlocked panel with its until-date, which
        // applyLockStatus fills.
        viewState = VideoViewState.unlock;
        unlockLayout.setVisibility(View.VISIBLE);
        contentStatusLayout.setVisibility(View.GONE);
        //显示预览图
        headView.showLockedPreview();
    }

    private void showLockUnreplyState() {
        viewState = VideoViewState.lock_un_reply;
        contentStatusLayout.setVisibility(View.VISIBLE);
        sendKeyUnReplyLayout.setVisibility(View.VISIBLE);
        // The code field is emptied each time this state is applied, so an earlier attempt does
        // not stay in the field.
        keyInputEdit.setText("");
        keyInputEdit.clearFocus();
        keyInputLayout.setVisibility(View.VISIBLE);
        // The watch button stays disabled until the anchor replies; the sent-tip link offers a
        // reminder instead.
        watchEnableButton.setVisibility(View.GONE);
        watchDisableButton.setVisibility(View.VISIBLE);

        sendAccessKeyLayout.setVisibility(View.GONE);
        sendKeyReplyLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        // Locked states show the plain preview; the unlocked state uses showLockedPreview.
        headView.showPreview();
    }

    private void showLockReplyState() {
        viewState = VideoViewState.lock_reply;
        contentStatusLayout.setVisibility(View.VISIBLE);
        sendKeyReplyLayout.setVisibility(View.VISIBLE);
        keyInputEdit.setText("");
        keyInputEdit.clearFocus();
        keyInputLayout.setVisibility(View.VISIBLE);
        // With a reply received, the watch button is enabled so the code from the mail can be
        // entered.
        watchEnableButton.setVisibility(View.VISIBLE);
        watchDisableButton.setVisibility(View.GONE);

        sendAccessKeyLayout.setVisibility(View.GONE);
        sendKeyUnReplyLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        //显示预览图
        headView.showPreview();
    }

    private void showLockState() {
        viewState = VideoViewState.lock;
        contentStatusLayout.setVisibility(View.VISIBLE);
        // Only the button for requesting a key is offered; the code field stays hidden.
        sendAccessKeyLayout.setVisibility(View.VISIBLE);

        keyInputLayout.setVisibility(View.GONE);
        sendKeyUnReplyLayout.setVisibility(View.GONE);
        sendKeyReplyLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        //显示预览图
        headView.showPreview();
    }

    private void hideAllStateViews() {
        // Every state panel starts hidden, and the callers show the ones they need.
        headView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        titleAndContentLayout.setVisibility(View.GONE);
        anchorVideoListLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        videoRetryLayout.setVisibility(View.GONE);
        recommendListLayout.setVisibility(View.GONE);
        // The recommendations heading is reset to its default wording here.
        setRecommendTitle(false);
        videoNoExistLayout.setVisibility(View.GONE);
        backToListLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        contentStatusLayout.setVisibility(View.GONE);
        sendAccessKeyLayout.setVisibility(View.GONE);
        keyInputLayout.setVisibility(View.GONE);
        sendKeyUnReplyLayout.setVisibility(View.GONE);
        sendKeyReplyLayout.setVisibility(View.GONE);
    }

    private void setContentExpanded(boolean expanded) {
        // The arrow icon follows the description's visibility, which onClick uses to decide the
        // next toggle.
        if (expanded) {
            contentToggleView.setImageResource(R.drawable.ic_arrow_top);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentToggleView.setImageResource(R.drawable.ic_arrow_bottom);
            contentView.setVisibility(View.GONE);
        }
    }

    private void setAnchorVideoList(LSPremiumVideoInfoItem[] videoList) {
        // A null array counts as empty and hides the section.
        int itemCount = videoList != null ? videoList.length : 0;
        logInfo("-------setAnchorVideoList------------ len: " + itemCount);
        if (itemCount > 0) {
            // The helper gets the current video id and the limit of 3 and returns the list to
            // show.
            List<LSPremiumVideoInfoItem> showList = PremiumVideoUtils.pickRelatedVideos(videoId, MAX_ANCHOR_VIDEO_COUNT, videoList);
            // An empty or missing pick hides the section and clears the adapter, so
            // getFirstVideoInfo falls through to the recommendations.
            if (!ListUtils.isList(showList)) {
                anchorVideoListLayout.setVisibility(View.GONE);
                anchorListAdapter.setData(null);
            } else {
                anchorVideoListLayout.setVisibility(View.VISIBLE);
                anchorListAdapter.setData(showList);
            }
        } else {
            // hide
            anchorVideoListLayout.setVisibility(View.GONE);
            anchorListAdapter.setData(null);
        }
    }

    @Override
    protected void onPause() {
        // The live-room player is unmuted whenever this page is paused.
        super.onPause();
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        // A playing video is only paused and can resume in onResume; an already paused one is
        // released and replaced by the preview that matches the lock state.
        if (headView.getVideoView().isVideoPlaying()) {
            headView.getVideoView().pauseIfPlaying();
        } else if (headView.getVideoView().isVideoPaused()) {
            headView.getVideoView().releasePlayer();
            if (isVideoUnlocked()) {
                headView.showLockedPreview();
            } else {
                headView.showPreview();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a video that onPause paused; a released player stays on its preview.
        headView.getVideoView().resumeIfPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unmutes the live-room player before destroying this page's player.
        FullScreenLiveRoomCommonManager.getInstance().setPlayerMuted(false);
        headView.getVideoView().destroyPlayer();

    }

    @Override
    protected void onSensorLandscape() {
        // Sensor callbacks from the base class: landscape enters full screen, portrait leaves it
        // with the horizontal-video layout.
        onLandscapeFullScreen();
    }

    @Override
    protected void onSensorPortrait() {
        exitToPortraitHorizontal();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        logInfo("+++++++ onNewIntent ++++++++++++");

        // Extras of the new Intent replace the current ids and key; originalVideoId and
        // hasRequestCode keep their launch values.
        String newVideoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        String newAnchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
        String newAccessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);

        // Compared before the fields are overwritten, to tell a new key for the same video from a
        // different video.
        boolean videoIdSame = videoId.equals(newVideoId);

        videoId = newVideoId;
        anchorId = newAnchorId;
        accessKey = newAccessKey;
        updateHasAccessKey();

        // Same video with a key: unlock at once as an automatic unlock, and the reload follows on
        // success. Otherwise the detail is reloaded, and the key then unlocks automatically once
        // it arrives.
        if (videoIdSame && isAccessKeyPresent()) {
            autoUnlocking = true;
            unlockVideo(LSUnlockActionType.key);
        } else {
            //页面数据加载
            requestVideoDetail(true);
        }
    }

    /**
     * Page states set by the show methods; unlock and the lock states come from the detail, the
     * rest from loading, failure and playback.
     */
    private enum VideoViewState {
        loading,
        load_failed,
        video_no_exist,
        video_play_error,
        lock,
        lock_un_reply,
        lock_reply,
        unlock,
    }

}
