/*
 * Runs one cam share video call with a single target user, next to a message panel for that user.
 * onCreate registers this activity with the shared LiveChatManager2 for message, photo, voice,
 * video, emotion, magic icon and cam share client callbacks. It then reads the target and invite
 * from the intent, binds the remote and local video to surfaces and starts the call. Callbacks
 * that concern targetId are packed into Message objects and applied to the MessageListView in
 * onHandleMessage. The bottom input pane swaps between the soft keyboard and the voice, photo,
 * emotion or magic icon fragments, and shrinks the background video to fit. onDestroy undoes the
 * manager registrations and either ends the call or only unbinds its surfaces, depending on the
 * call status.
 */
package com.quatelin.dating.cam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.interfaces.IAppLogoutSuccessCallback;
import com.quatelin.baselibs.sysPermissions.album.AlbumCheckPermissionHandler;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.EmotionMagicClickListener;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.dating.livechat.MessageListView;
import com.quatelin.dating.livechat.ResultInfo;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.dating.livechat.normalexp.change.ChatEmotionIconFragment;
import com.quatelin.dating.livechat.normalexp.change.ChatMagicIconFragment;
import com.quatelin.dating.livechat.normalexp.change.StoredValueHolder;
import com.quatelin.dating.livechat.normalexp.hotstickers.HotStickersDataManager;
import com.quatelin.dating.livechat.normalexp.hotstickers.HotStickersView;
import com.quatelin.dating.livechat.picture.change.ChatPhotoSelectFragment;
import com.quatelin.dating.livechat.voice.VoicePlayer;
import com.quatelin.dating.livechat.voice.change.ChatVoiceRecordFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LCCamShareClient.CamShareClientErrorType;
import com.quatelin.livechat.LCCamShareClient.CamShareClientStatus;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCSendMessageErrorItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerEmotionListener;
import com.quatelin.livechat.LiveChatManagerMagicIconListener;
import com.quatelin.livechat.LiveChatManagerMessageListener;
import com.quatelin.livechat.LiveChatManagerPhotoListener;
import com.quatelin.livechat.LiveChatManagerVideoListener;
import com.quatelin.livechat.LiveChatManagerVoiceListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.popEmotion.PopEmotionItem;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself every listener it uses: the manager callbacks, the keyboard resize
 * watcher, the SurfaceHolder callback of the preview surface, and the click callbacks of the
 * message list and icon panels. The manager and broadcast registrations made in onCreate are
 * undone in onDestroy.
 */
public class CamShareActivity2020 extends BaseFragmentActivity implements LiveChatManagerEmotionListener,
        LiveChatManagerMessageListener, LiveChatManagerPhotoListener, LiveChatManagerVoiceListener, LiveChatManagerVideoListener,
        LiveChatManagerMagicIconListener, CamShareLivechatAdapter.OnErrorButtonClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener,
        LCCamShareClient.OnLCCamShareClientListener, SurfaceHolder.Callback, MessageListView.onMessageListViewEventListener, EmotionMagicClickListener {
    private final static String CLASS_NAME = CamShareActivity2020.class.getName();
    private final static String LOG_TAG = "Tobin";
    /******************* 常量 ****************/
    //IntentExtra
    public final static String EXTRA_TARGET_ID = "targetId";
    public final static String EXTRA_TARGET_NAME = "targetName";
    public final static String EXTRA_TARGET_PHOTO_URL = "targetPhotoUrl";
    /**
     * launchCamShare writes these four extras and initData reads them. The invite id also selects
     * which cam share messages refreshMessages shows. If the target id or the invite id is missing
     * or empty, initData finishes the activity.
     */
    public final static String EXTRA_INVITE_ID = "inviteId";
    //RequestCode
    public final static int REQUEST_LOCAL_PHOTO = 1003;//发送本地图片

    //monitor objects
    private Disposable refreshDisposable;
    /**
     * Handles for the two interval timers, the operate-layer refresh timer and the tip-hiding
     * timer. startRefreshTimer and startTipsTimer return early while their handle is still live,
     * so at most one timer of each kind runs. hideOperateLayer, stopTipsTimer and onDestroy
     * dispose them.
     */
    private Disposable hideTipsDisposable;

    /**
     * Shared manager singleton, set first in onCreate. Every call, surface bind and listener
     * registration in this class goes through it, keyed by targetId.
     */
    private LiveChatManager2 liveChatManager;
    private ContactsManager contactsManager;
    /**
     * Wall clock seconds since the epoch at which initMedia called startCamShare. MSG_SERVICE_TIME
     * subtracts it from the current seconds to get the minutes it shows. It stays 0 when initMedia
     * shows an existing error instead of starting a call.
     */
    private int callStartSeconds = 0;

    private String targetId;
    private String targetName;
    private String targetPhotoUrl;
    private String inviteId;

    /**
     * Height in pixels given to the bottom input pane. initViews2 loads the saved value and raises
     * it to at least min_keyboard_height. OnSoftPop replaces and saves it only for heights inside
     * its accepted range.
     */
    private int keyboardHeight;

    /**
     * Tab background that is currently highlighted. setSelectedTab resets the previous tab when
     * another one is chosen, and null means no tab is highlighted.
     */
    private View selectedTabView;
    /**
     * Request code for picking a photo; onActivityResult sends the returned picturePath.
     * REQUEST_LOCAL_PHOTO plays the same role for the localFilePath extra.
     */
    public final static int REQUEST_PICK_PHOTO = 1001;//媒体库选择照片

    /******************* ui控件 ****************/
    private MessageListView messageListView;
    private EditText messageEdit;
    private ImageButton sendButton, voiceButton, selectPhotoButton,
            expressionButton, emotionButton;
    /**
     * bgSurface fills the video area, frontSurface is the small overlay drawn above it, and
     * recordSurface carries the local camera preview. isVideoSwapped decides which user is bound
     * to bgSurface and which to frontSurface.
     */
    private SurfaceView bgSurface, frontSurface, recordSurface;
    private HotStickersView hotStickersView;
    /**
     * Pixel size with which bgSurface is bound. setInputPaneHeight sets it for the full and the
     * shrunk layout, and the exchange button copies the video area size into it. toggleVideoSwap
     * and initMedia bind with these values, which are 0 until one of those steps has run.
     */
    private int surfaceHeight = 0;
    private int surfaceWidth = 0;
    /**
     * When false, the target's video is on bgSurface and the local user's on frontSurface; when
     * true, the reverse. initMedia reads it from the manager and onDestroy saves it back, so the
     * layout survives reopening the screen.
     */
    private boolean isVideoSwapped = false;

    /**
     * Shown while onCamRecLag reports lag for the target, and hidden again by onCamRecAgain.
     */
    private SimpleDraweeView loadingImage;//loading动画

    private RelativeLayout turnOffVideoLayout;//关视频文案及按钮
    private LinearLayout turnOnVideoLayout;//开视频按钮
    private FrameLayout videoBgLayout;//media父容器

    /**
     * Part of the error view. showError makes it visible together with the target's photo and
     * name.
     */
    private View idleView; //err页面的头像
    private TextView nameText;
    private SimpleDraweeView ladyPhoto;

    //普通错误提示界面
    private FrameLayout errorBody;
    private LinearLayout normalErrorLayout, monthlyFeeLayout,
            noCreditLayout, camExceptionLayout;
    private TextView normalErrorTitle, normalErrorDesc,
            camExceptionDesc, chatButton, creditText;
    private ButtonRaisedQN actionButton, monthlyFeeButton,
            purchaseCreditsButton, restartButton;

    //操作界面
    private RelativeLayout operateLayout;
    private ImageView shrinkButton, exchangeButton, endChatButton, backButton;
    private TextView ladyNameView, ladyIdView;

    //富文本Layout
    private LinearLayout emotionBody, expressionBody, selectPhotoBody, voiceBody;
    private FrameLayout bottomLayout;
    private ChatMagicIconFragment magicIconFragment; //魔法表情
    private ChatEmotionIconFragment emotionIconFragment; //普通表情
    private ChatPhotoSelectFragment photoSelectFragment; //图片选择
    private ChatVoiceRecordFragment voiceRecordFragment; //语音录制

    //softKeyboardWatcherWraper
    private SoftKeyboardSizeWatchLayout keyboardLayout;

    //计费提示弹框
    private MaterialDialogAlert billingDialog;
    /******************* ui控件 ****************/

    /******************* 变量 ****************/
    private boolean isVideoOn = true; //本地视频是否开启
    /**
     * Mirrors the visibility of operateLayout. showOperateLayer and hideOperateLayer check it, so
     * each of them acts only on a real change.
     */
    private boolean isOperateVisible = false;//操作界面是否可见
    /**
     * True from enterInputMode until exitInputMode. While it is true, closing the soft keyboard
     * keeps the input pane open, and the back key leaves input mode instead of minimizing the
     * video.
     */
    private boolean isEditingInput = false; //输入框是否有输入状态
    /**
     * Set by the keyboard resize callbacks OnSoftPop and OnSoftClose.
     */
    private boolean isSoftKeyboardOpen = false;//软键是否弹出
    /**
     * Guards showInputPane and hideInputPane, so each of them changes the layout only when the
     * pane's state really changes.
     */
    private boolean isInputPaneShown = false;//输入部分是否显示

    /**
     * Set by onFront and cleared by the next onResume, which then reruns initMedia on API 33 and
     * above.
     */
    private boolean resumeNeedsRefresh = false; // onResume时是否需要刷新媒体流

    /**
     * Height of the video area measured after the input pane opened. setInputPaneHeight uses it as
     * the shrunk surface height.
     */
    private int videoBgMinHeight;// 视图长宽均未缩放时的视频父容器高度
    /**
     * Video area size recorded in showInputPane before the pane opens. setInputPaneHeight restores
     * bgSurface to this size and uses the height as the base of the shrink ratio.
     */
    private int videoBgHeight;   // 视频父容器高度
    private int videoBgWidth;    // 视频父容器宽度
    /******************* 变量 ****************/

    /******************* 常量 ****************/
    private static final int MSG_REFRESH_MESSAGES = 100;

    private static final int MSG_RESERVED_102 = 102;
    /**
     * Repeating call-duration toast. initMedia first posts it ten minutes after the call starts,
     * onHandleMessage reposts it every ten minutes, and a call failure or onDestroy removes it.
     */
    private static final int MSG_SERVICE_TIME = 103;

    /**
     * The codes below carry LiveChat callback results to onHandleMessage. msg.obj holds the
     * LCMessageItem, ResultInfo or list that the matching case expects.
     */
    private static final int MSG_RECV_MESSAGE = 0; // 从LiveChat 的回调得到的收到的消息使用此消息
    private static final int MSG_PHOTO_FEE = 1; // 从LiveChat 的回调得到的图片收费的消息使用此消息
    private static final int MSG_PHOTO_DOWNLOAD = 2; // 从LiveChat 的回调得到的图片下载成功后的消息使用此消息
    /**
     * msg.arg1 carries the LiveChatErrType ordinal, which onHandleMessage turns back into the enum
     * with values()[arg1].
     */
    private static final int MSG_SEND_FAIL_LIST = 3; // 从LiveChat 的回调得到的发送失败的消息使用此消息
    private static final int MSG_SEND_RESULT = 7; // 从LiveChat 的回调得到的发送结果的消息使用此消息

    private static final int MSG_VIDEO_PHOTO = 13; // 从LiveChat 的回调得到的视频封面下载的消息使用此消息
    private static final int MSG_VIDEO = 14;// 从LiveChat 的回调得到的视频下载的消息使用此消息

    /**
     * Posted only while the activity is resumed and only for the target. msg.obj is the error text
     * shown in the credit purchase dialog.
     */
    private static final int MSG_NO_MONEY = 113; //没钱

    /**
     * Cap on the length of the input text, kept by trimming in inputWatcher.afterTextChanged.
     */
    private static final int MAX_INPUT_LENGTH = 200;
    /**
     * Used by insertExpression, which refuses to insert an icon when fewer than 8 characters
     * remain below this limit.
     */
    private static final int SEND_LIMIT_LENGTH = 200;

    /**
     * Seconds until each timer's first tick. Each tick ends its own timer: the refresh tick calls
     * hideOperateLayer and the tips tick calls hideVideoToggleLayouts, and both dispose the timer.
     * So each timer fires once per start, the refresh one only when targetId is set.
     */
    private static final int REFRESH_INTERVAL_SECONDS = 10; //刷新间隔
    private static final int HIDE_TIPS_INTERVAL_SECONDS = 3; //隐藏提示间隔
    /******************* 常量 ****************/

    /**
     * 输入框的操作行为
     */
    private enum InputAction {
        /**
         * 录音
         */
        RECORD_VOICE,
        /**
         * 选择图片
         */
        SELECT_PHOTO,
        /**
         * 普通表情
         */
        NORMAL_EXPRESSION,
        /**
         * 魔法表情
         */
        EMOTION_PAN;
    }

    /**
     * Asks before ending the call. Yes ends the cam share with the end-button event, hides the
     * keyboard and finishes the screen. Cancel only dismisses the dialog.
     */
    private void showEndCamConfirm() {
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage(getString(R.string.camshare_cam_end));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_yes),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        liveChatManager.endCamShare(targetId,
                                FirebaseCamshareHelper.CamshareDisconnectEvent.ExternEndButton);//关闭视频
                        hideSoftInput(messageEdit, true);
                        finish();
                    }
                }));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.show();
    }

    /**
     * Does not end the call. While the call is videoing, connecting or in error, it is marked as
     * running in the background and the floating window opens for the target, so the call goes on
     * outside this screen. Other statuses do nothing.
     */
    private void stopCamshareIfActive() {
        CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
        if (status == CamShareClientStatus.Videoing || status == CamShareClientStatus.Connecting || status == CamShareClientStatus.CamshareError) {
            liveChatManager.setCamShareInBackground(targetId, true);
            CamShareFloatManager.getInstance().open(targetId, targetName);
        }
    }

    /**
     * Hides both video prompts and cancels the timer that would otherwise hide them later.
     */
    private void hideVideoToggleLayouts() {
        turnOnVideoLayout.setVisibility(View.GONE);
        turnOffVideoLayout.setVisibility(View.GONE);
        stopTipsTimer();
    }

    /**
     * Adds the fragment into flPane only when the fragment manager holds no fragment of that class
     * yet, so repeated taps reuse the same instance. It then shows this fragment and hides the
     * others.
     */
    private void showFragment(Fragment fragment, Class<? extends Fragment> fragmentClass){
        Fragment tmpFragment = FragmentUtils.findFragment(getSupportFragmentManager(), fragmentClass);
        if(tmpFragment == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.flPane, true);
        }
        FragmentUtils.hideAllShowFragment(fragment) ;

    }

    /**
     * 进入输入状态，包括点击输入框，左下角按钮
     */
    private void enterInputMode() {
        // Opens the fragment pane in place of the keyboard. The keyboard is hidden, the pane takes
        // keyboardHeight, and the list scrolls to the newest message.
        isEditingInput = true;
        hideSoftInput(messageEdit, true);
        showInputPane();
        messageListView.scrollToBottom(true);
    }

    /**
     * 显示操作界面
     */
    private void showOperateLayer() {
        // Showing the layer also starts the refresh timer. Its first tick, 10 seconds later,
        // refreshes the call state and hides the layer again.
        if (!isOperateVisible) {

            isOperateVisible = true;
            operateLayout.setVisibility(View.VISIBLE);
            startRefreshTimer();
        }
    }


    /**
     * 显示接收视频，关视频提示
     */
    private void showVideoOffLayout() {
        // Acts only in the unswapped layout, where frontSurface shows the local video. Tapping the
        // prompt switches to the turn-on prompt and disables the local video. If the prompt is
        // left untouched, the tips timer hides it after 3 seconds.
        if (!isVideoSwapped) {
            turnOnVideoLayout.setVisibility(View.GONE);
            turnOffVideoLayout.setVisibility(View.VISIBLE);
            turnOffVideoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTurnOnVideoLayout();
                    turnOffVideo();
                }
            });
            startTipsTimer();
        }
    }

    /**
     * 显示开视频提示
     */
    private void showTurnOnVideoLayout() {
        // Also acts only in the unswapped layout. Tapping the prompt hides both prompts and
        // enables local video again. Because the tips timer is stopped here, this prompt stays
        // until something hides it.
        if (!isVideoSwapped) {
            turnOnVideoLayout.setVisibility(View.VISIBLE);
            turnOnVideoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideVideoToggleLayouts();
                    turnOnVideo();
                }
            });
            turnOffVideoLayout.setVisibility(View.GONE);
            stopTipsTimer();
        }
    }

    /**
     * 加载动画
     */
    private void showLoadingImage() {
        loadingImage.setVisibility(View.VISIBLE);
        // Fresco loads the bundled cam_loading drawable by its resource id through a res URI.
        FrescoLoadUtil.loadLocalUri(loadingImage, "res", String.valueOf(R.drawable.cam_loading));
    }

    /**
     * 打开视频
     */
    private void turnOnVideo() {
        // Enables the local video stream and restarts the preview on recordSurface. turnOffVideo
        // does the reverse.
        isVideoOn = true;
        liveChatManager.setLocalVideoEnabled(true);
        liveChatManager.startLocalPreview(recordSurface.getHolder());

    }

    /**
     * 最小化视频
     */
    private void handleCloseVideo() {
        // Minimizes the call; the back key and the shrink button both come here.
        CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
        // On MIUI without floating window permission, and when the call is not in error, a dialog
        // offers to end the call. In every other case the permission is requested and the screen
        // finishes whatever the answer.
        if (CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this)
                && status != CamShareClientStatus.CamshareError) {//目前设备系统为miui并且没有打开悬浮窗权限
            showFloatWindowDialog();
        } else {//申请悬浮窗权限并退出
            requestFloatWindowAndFinish();
        }
    }

    /**
     * 交换视频
     */
    private void toggleVideoSwap() {
        // Swaps which user shows in the large surface and which in the small one. The local user's
        // id comes from the login item; when that id is empty, the local video is not rebound.
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        String manId = "";
        if (loginParam != null && loginParam.item != null) {
            manId = loginParam.item.manid;
        }

        // Back to the normal layout: the target goes on bgSurface at the current surface size, and
        // the local user on frontSurface at 120 by 90 dp (360 by 270 px at density 3). The prompts
        // then follow isVideoOn.
        if (isVideoSwapped) {//还原
            isVideoSwapped = false;
            bgSurface.setVisibility(View.VISIBLE);
            liveChatManager.bindVideoSurface(targetId, bgSurface, surfaceWidth, surfaceHeight);
            if (!TextUtils.isEmpty(manId)) {
                liveChatManager.bindVideoSurface(manId, frontSurface
                        , DensityUtil.dp2px(this, 120), DensityUtil.dp2px(this, 90));
            }
            if (isVideoOn) { //视频已开启
                hideVideoToggleLayouts();
            } else { //视频未开启
                showTurnOnVideoLayout();
            }
        } else {//交换
            // Swapped layout: the local user goes on bgSurface, which is invisible while local
            // video is off, and the target goes on frontSurface at 120 by 90 dp. Both prompts are
            // hidden.
            isVideoSwapped = true;
            if (isVideoOn) {
                bgSurface.setVisibility(View.VISIBLE);
            } else {
                bgSurface.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(manId)) {
                liveChatManager.bindVideoSurface(manId, bgSurface, surfaceWidth, surfaceHeight);
            }
            liveChatManager.bindVideoSurface(targetId, frontSurface
                    , DensityUtil.dp2px(this, 120), DensityUtil.dp2px(this, 90));
            hideVideoToggleLayouts();//交换后直接隐藏视频action（包括关闭action 和 打开action）
        }
    }

    /**
     * 关闭视频
     */
    private void turnOffVideo() {
        // Stops sending local video and stops the preview. isVideoOn records the choice, so
        // toggleVideoSwap and initMedia can show the matching prompt.
        isVideoOn = false;
        liveChatManager.setLocalVideoEnabled(false);
        liveChatManager.stopLocalPreview(recordSurface.getHolder());
    }

    /**
     * 隐藏输入区域的fragment
     */
    private void hideFragments() {
        // Hides every fragment in the pane and removes the voice recording fragment, so
        // showFragment adds it again the next time it is chosen. commitAllowingStateLoss lets this
        // run after the activity state is saved without throwing.
        FragmentUtils.hideFragments(getSupportFragmentManager());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (voiceRecordFragment != null) {
            ft.remove(voiceRecordFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 退出输入状态
     */
    private void exitInputMode() {
        // Leaves input mode completely: keyboard and pane closed, pane fragments hidden, and no
        // tab highlighted.
        isEditingInput = false;
        hideSoftInput(messageEdit, true);
        hideInputPane();
        hideFragments();
        setSelectedTab(null);
    }

    /**
     * 验证传入的消息列表中是否包含用户userId
     *
     * @param messageList
     * @param userId
     * @return
     */
    private boolean containsUserMessage(List<LCMessageItem> messageList, String userId) {
        // True when any non-null item's user id equals userId. A null or empty list gives false.
        boolean ret = false;
        if (messageList != null && messageList.size() > 0) {
            for (LCMessageItem item : messageList) {
                if (item != null && item.getUserItem() != null && item.getUserItem().userId.equals(userId)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 请求悬浮窗权限，无论结果都关闭退出
     */
    private void requestFloatWindowAndFinish() {
        // Both outcomes finish the screen; only the permission prompt comes first. The call itself
        // is not ended here.
        PermissionManager manager = new PermissionManager(activity
                , new PermissionManager.PermissionCallback() {
            @Override
            public void onSuccessful() {
                finish();
            }

            @Override
            public void onFailure(List<String> deniedPermissionList) {
                finish();
            }
        });
        manager.requestFloatWindow();
    }

    /**
     * Wraps the count request in an Observable so that the consumer runs on the main thread. The
     * callback emits only when it receives an item, so a request that returns no item never calls
     * the consumer.
     */
    private void loadCreditCount(Consumer<OtherGetCountItem> consumer) {
        Observable<OtherGetCountItem> observable = Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {

            @Override
            public void subscribe(final ObservableEmitter<OtherGetCountItem> emitter) {
                RequestOperator.getInstance().GetCount(true, false, false
                        , false, false, false, false, false, false, false
                        , false, false, false, false, false, false, new OnOtherGetCountCallback() {

                            @Override
                            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg,
                                                        OtherGetCountItem item) {
                                if (item != null) {
                                    emitter.onNext(item);
                                }
                            }
                        });
            }
        });
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Opens the add-credit purchase page. It then swaps the error area to the exception layout,
     * with a text asking the user to retry with the target and without the chat button.
     */
    private void showNoMoneyPurchase() {
        //跳转购买页
        QnModule.getInstance().buyCredit(this, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
        normalErrorLayout.setVisibility(View.GONE);
        monthlyFeeLayout.setVisibility(View.GONE);
        noCreditLayout.setVisibility(View.GONE);
        camExceptionLayout.setVisibility(View.VISIBLE);
        camExceptionDesc.setText(String.format(getString(R.string.camshare_nomoney_retry_tips), targetName));
        chatButton.setVisibility(View.GONE);
    }

    /**
     * 定时刷新状态并隐藏操作界面
     */
    private void startRefreshTimer() {
        // Returns while a timer is still live, so repeated showOperateLayer calls never stack
        // timers.
        if ((refreshDisposable != null && !refreshDisposable.isDisposed())) {
            return;
        }
        refreshDisposable = Flowable.interval(REFRESH_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // When targetId is empty nothing happens, and the timer keeps ticking
                        // every 10 seconds.
                        if (!TextUtils.isEmpty(targetId)) {
                            LiveChatManager2.getInstance().refreshCamShareState(targetId);
                            hideOperateLayer();
                        }
                    }
                });
    }

    /**
     * 显示错误界面
     *
     * @param errType
     */
    private void showError(CamShareClientErrorType errType) {
        // Shows the error screen: the keyboard is hidden, the target's photo and name are shown,
        // the turn-on prompt is shown, and then one error layout is chosen by errType.
        hideSoftInput(messageEdit, true);

        idleView.setVisibility(View.VISIBLE);
        showTurnOnVideoLayout();
        LadyDetail lady = LadyDetailManager.getInstance().getLadyDetail(targetId);
        if (lady != null) {
            FrescoLoadUtil.loadUrl(activity, ladyPhoto, lady.photoURL, getResources().getDimensionPixelSize(R.dimen.dimen_size_120dp),
                    R.drawable.female_default_profile_photo_40dp, true);
        }
        nameText.setText(targetName);

        // All four layouts are hidden first. An error type not matched below therefore leaves the
        // error area empty apart from the photo and the name.
        normalErrorLayout.setVisibility(View.GONE);
        monthlyFeeLayout.setVisibility(View.GONE);
        noCreditLayout.setVisibility(View.GONE);
        camExceptionLayout.setVisibility(View.GONE);

        // Network, target and service exceptions and NORMAL share one message and offer the way
        // back to chat.
        if (errType == CamShareClientErrorType.CamshareNetworkException ||
                errType == CamShareClientErrorType.CamshareTargetException ||
                errType == CamShareClientErrorType.NORMAL ||
                errType == CamShareClientErrorType.CamshareServiceException) {
            /**
             * 网络异常、对方异常、服务异常等断开
             */
            camExceptionLayout.setVisibility(View.VISIBLE);
            camExceptionDesc.setText(getString(R.string.camshare_disconnect_exception_desc));
            chatButton.setVisibility(View.VISIBLE);
        } else if (errType == CamShareClientErrorType.CamshareNoEnoughMoney) {
            /**
             * 余额不足
             */
            noCreditLayout.setVisibility(View.VISIBLE);
            purchaseCreditsButton.setButtonTitle(getString(R.string.emf_purshase_credits));
            purchaseCreditsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNoMoneyPurchase();
                }
            });
            // The balance arrives later. If the count request returns no item, creditText keeps
            // its current text.
            loadCreditCount(new Consumer<OtherGetCountItem>() {
                @Override
                public void accept(OtherGetCountItem item) throws Exception {
                    creditText.setText(StringUtil.doubleNoScientificNotation(item.money));
                }
            });
        } else if (errType == CamShareClientErrorType.CamshareInBackgroudOvertime) {
            /**
             * 后台超时
             */
            camExceptionLayout.setVisibility(View.VISIBLE);
            camExceptionDesc.setText(getString(R.string.camshare_service_exception_title, targetName));
            chatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first tick, after 3 seconds, hides the prompts, and hideVideoToggleLayouts then disposes
     * this timer.
     */
    private void startTipsTimer() {
        if (hideTipsDisposable != null && !hideTipsDisposable.isDisposed()) {
            return;
        }
        hideTipsDisposable = Flowable.interval(HIDE_TIPS_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        hideVideoToggleLayouts();
                    }
                });
    }

    private void stopTipsTimer() {
        if (hideTipsDisposable != null && !hideTipsDisposable.isDisposed()) {
            hideTipsDisposable.dispose();
        }
    }

    /**
     * Used by the back button and the chat button. It ends the call with the exception end-button
     * event, hides the keyboard and finishes.
     */
    private void endCallAndFinish() {
        liveChatManager.endCamShare(targetId,
                FirebaseCamshareHelper.CamshareDisconnectEvent.ExternExceptionEndButton);//关闭视频
        hideSoftInput(messageEdit, true);
        finish();
    }


    /**
     * 隐藏输入区域
     */
    private void hideInputPane() {
        // Restore order: the delayed resize back to the full size is queued first. Then the pane
        // collapses to height 0 and the window goes back to resize mode for the keyboard.
        if (isInputPaneShown) {
            isInputPaneShown = false;

            setInputPaneHeight(true);
            LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            viewParams.height = 0;
            bottomLayout.setLayoutParams(viewParams);
            bottomLayout.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The hot stickers panel comes back once the pane closes; showInputPane hides it
            // again.
            hotStickersView.show();
        }
    }

    /**
     * 显示输入区域
     */
    private void showInputPane() {
        if (!isInputPaneShown) {
            isInputPaneShown = true;

            // The video area is measured before the pane opens, so videoBgHeight and videoBgWidth
            // keep the full size. hideInputPane later relies on them to restore that size.
            videoBgHeight = videoBgLayout.getHeight();
            videoBgWidth = videoBgLayout.getWidth();
            LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            // The pane is given the last known keyboard height.
            viewParams.height = keyboardHeight;
            bottomLayout.setLayoutParams(viewParams);
            bottomLayout.setVisibility(View.VISIBLE);

            // Keeps the keyboard hidden and uses pan mode, so the window is not resized again
            // while the pane is open.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Shrinks bgSurface, 100 ms later, to the space left above the pane.
            setInputPaneHeight(false);
            hotStickersView.hide();
        }
    }

    /**
     * 隐藏操作界面
     */
    private void hideOperateLayer() {

        if (isOperateVisible) {
            isOperateVisible = false;
            operateLayout.setVisibility(View.GONE);
        }
        // Hiding the layer always disposes the refresh timer, even when the layer was already
        // hidden.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * 隐藏loading动画
     */
    private void hideLoading() {
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * 注册CamshareManager回调监听
     */
    private void registerCamshareCallbacks() {
        // Registered before initData and initMedia, so results from the call started there reach
        // this activity. onDestroy unregisters each of these.
        liveChatManager.registerEmotionListener(this);
        liveChatManager.registerMessageListener(this);
        liveChatManager.registerPhotoListener(this);
        liveChatManager.registerVoiceListener(this);
        liveChatManager.registerVideoListener(this);
        liveChatManager.registerMagicIconListener(this);
        liveChatManager.registerCamShareClientListener(this);
    }

    /**
     * Binds the video and starts the call. The target goes on the main surface at surfaceWidth by
     * surfaceHeight, and the local user on the other surface.
     */
    private void initMedia() {
        Log.i(LOG_TAG, "CamShareActivity2020.initMedia()");

        CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
        // 绑定视频
        SurfaceView mainSurface, subSurface;
        // Assigns and tests in one step. isVideoSwapped takes the swap state the manager saved,
        // and that state decides which surface holds the target.
        if (isVideoSwapped = liveChatManager.isCamShareVideoSwapped(targetId)) { //交换视频
            mainSurface = frontSurface;
            subSurface = bgSurface;
        } else { //展示视频
            mainSurface = bgSurface;
            subSurface = frontSurface;
        }
        liveChatManager.bindVideoSurface(targetId, mainSurface, surfaceWidth, surfaceHeight);
        // The local video is bound to the secondary surface only while it is enabled and a login
        // item exists. When local video is off, the turn-on prompt is shown instead, and in the
        // swapped layout bgSurface is hidden.
        isVideoOn = liveChatManager.isLocalVideoEnabled();
        if (isVideoOn) { //视频已开启
            LoginParam loginParam = LoginManager.getInstance().getLoginParam();
            if (loginParam != null && loginParam.item != null) {
                liveChatManager.bindVideoSurface(loginParam.item.manid, subSurface
                        , DensityUtil.dp2px(activity, 120), DensityUtil.dp2px(activity, 90));
            }
        } else { //视频未开启
            showTurnOnVideoLayout();
            if (isVideoSwapped) {
                bgSurface.setVisibility(View.INVISIBLE);
            }
        }
        // 是否允许交换视频
        if (liveChatManager.canExchangeVideo()) {
            exchangeButton.setVisibility(View.VISIBLE);
        } else {
            // Without exchange support the turn-on prompt is shown as well, and the exchange
            // button keeps the visibility it already has.
            showTurnOnVideoLayout();
        }
        // An existing error is shown instead of starting a new call, and a screen that initData
        // closed starts none. callStartSeconds is set only when startCamShare runs.
        if (status == CamShareClientStatus.CamshareError) {
            showError(liveChatManager.getCamShareErrorType(targetId));
        } else if (!isFinishing()) {
            liveChatManager.startCamShare(targetId);//开始通话
            callStartSeconds = (int) (System.currentTimeMillis() / 1000);
            // The call-duration notice is first due ten minutes on; a rerun restarts its cycle.
            removeHandlerMessage(MSG_SERVICE_TIME);
            sendDelayedEmptyMessage(MSG_SERVICE_TIME, 60 * 10 * 1000);
        }
    }

    private BroadcastReceiver sendReceiver;

    /**
     * 监听发送表情和魔法表情
     */
    private void registerSendReceiver() {
        // Sends emotions and magic icons that other components broadcast with the emotion_id or
        // magicicon_id extra. Both go to this screen's target.
        sendReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("livechat.sendemotion")) {
                    final String emotionId = intent.getExtras().getString("emotion_id");
                    sendEmotion(emotionId);
                } else if (action.equals("livechat.sendmagicicon")) {
                    final String magicIconId = intent.getExtras().getString("magicicon_id");
                    sendMagicIcon(magicIconId);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("livechat.sendemotion");
        filter.addAction("livechat.sendmagicicon");
        // Registered through BroadcastManager and unregistered with it in onDestroy.
        BroadcastManager.registerReceiver(activity, sendReceiver, filter);
    }

    /**
     * 入口，打开2pass视频界面
     *
     * @param context
     * @param Id      主播id
     * @param Name    主播昵称
     * @param photoUrl photoUrl
     */
    public static void launchCamShare(Context context, String Id, String Name, String photoUrl, String inviteId) {
        //已登录时才打开
        if (LoginManager.getInstance().checkLogin(context)) {
            LoginItem item = LoginManager.getInstance().getLoginParam().item;
            // Opens the screen only for a logged-in user whose login item has premit set and
            // camshare unset. Any other logged-in user gets the risk control notice. When
            // checkLogin fails, this method shows nothing.
            if (item.premit && !item.camshare) {
                Intent intent = new Intent(context, CamShareActivity2020.class);
                intent.putExtra(EXTRA_TARGET_ID, Id);
                intent.putExtra(EXTRA_TARGET_NAME, Name);
                intent.putExtra(EXTRA_TARGET_PHOTO_URL, photoUrl);
                intent.putExtra(EXTRA_INVITE_ID, inviteId);

                context.startActivity(intent);
            } else {
                MaterialDialogAlert dialog = new MaterialDialogAlert(context);
                dialog.setMessage(context.getString(R.string.common_risk_control_notify));
                dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_ok), null));
                dialog.show();
            }
        }
    }

    /**
     * 视频区域点击事件
     */
    private void onMediaAreaClick() {
        // A tap on the video closes the keyboard while typing and toggles the operate layer.
        if (isEditingInput) {
            hideSoftInput(messageEdit, true);
        }
        if (isOperateVisible) {
            hideOperateLayer();
        } else {
            showOperateLayer();
        }
    }


    /**
     * 发送照片收费的消息给主线程
     *
     * @param messageItem
     */
    private void sendPhotoFeeMessage(LCMessageItem messageItem) {
        // Posted for the MSG_PHOTO_FEE case of onHandleMessage, which updates the photo in the
        // list. The sibling senders below do the same for their own codes.
        Message msg = Message.obtain();
        msg.what = MSG_PHOTO_FEE;
        msg.obj = messageItem;
        sendHandlerMessage(msg);
    }

    /**
     * 发送照片下载的消息给主线程
     *
     * @param messageItem
     */
    private void sendPhotoDownloadMessage(LCMessageItem messageItem) {
        Message msg = Message.obtain();
        msg.what = MSG_PHOTO_DOWNLOAD;
        msg.obj = messageItem;
        sendHandlerMessage(msg);
    }

    /**
     * 发送视频的消息给主线程
     *
     * @param messageList
     */
    private void sendVideoMessage(ArrayList<LCMessageItem> messageList) {
        Message msg = Message.obtain();
        msg.what = MSG_VIDEO;
        msg.obj = messageList;
        sendHandlerMessage(msg);
    }

    /**
     * 发送视频封面的消息给主线程
     *
     * @param messageList
     */
    private void sendVideoPhotoMessage(ArrayList<LCMessageItem> messageList) {
        Message msg = Message.obtain();
        msg.what = MSG_VIDEO_PHOTO;
        msg.obj = messageList;
        sendHandlerMessage(msg);
    }

    /**
     * 输入区域操作行为处理
     *
     * @param action
     */
    private void onInputAction(InputAction action) {
        // Opens the pane tab for the chosen action, then always enters input mode, even while a
        // permission request is still pending or after it was refused.
        switch (action) {
            case RECORD_VOICE:
                PermissionManager manager = new PermissionManager(activity
                        , new PermissionManager.PermissionCallback() {
                    @Override
                    public void onSuccessful() {
                        Log.i(LOG_TAG, "ChatVoiceRecordFragment requestAudio:onSuccessful");
                        // The fragment is created once and kept. hideFragments removes it from the
                        // fragment manager, so showFragment adds it again here.
                        if (voiceRecordFragment == null) {
                            voiceRecordFragment = new ChatVoiceRecordFragment();
                        }
                        showFragment(voiceRecordFragment,
                                ChatVoiceRecordFragment.class);
                        setSelectedTab(voiceBody);
                    }

                    @Override
                    public void onFailure(List<String> deniedPermissionList) {
                        Log.i(LOG_TAG, "ChatVoiceRecordFragment requestAudio:onFailure");
                    }
                });
                // The recording fragment is shown only after audio permission is granted.
                manager.requestAudio(this);
                break;
            case SELECT_PHOTO:
                // When useOldCode returns true, one album permission request is made: success
                // opens the album, and a refusal does nothing.
                if (AlbumCheckPermissionHandler.useOldCode()) {
                    PermissionManager permissionManager;
                    permissionManager = new PermissionManager(activity, new PermissionManager.PermissionCallback() {

                        @Override
                        public void onSuccessful() {
                            //打开相册
                            openAlbum();
                        }

                        @Override
                        public void onFailure(List<String> deniedPermissionList) {
                        }
                    });
                    permissionManager.requestAlbumPhoto(this);
                    break;
                }

                // Otherwise the current permission state is checked first. Full or partial access
                // opens the album at once. No access asks for permission, and a refusal is checked
                // again by onPermissionFailure14, where partial access still opens the album.
                AlbumCheckPermissionHandler.checkPermissionResult(activity, new AlbumCheckPermissionHandler.ResultCallback() {
                    @Override
                    public void onCompleteAccess() {
                        Log.i(LOG_TAG, "CamShareActivity2020 选择全部受权");
                        openAlbum();
                    }

                    @Override
                    public void onNoPermission() {
                        Log.i(LOG_TAG, "CamShareActivity2020 首次无权限/拒绝");
                        PermissionManager permissionManager = new PermissionManager(activity, new PermissionManager.PermissionCallback() {
                            @Override
                            public void onSuccessful() {
                                //打开相册
                                openAlbum();
                            }

                            @Override
                            public void onFailure(List<String> deniedPermissionList) {
                                AlbumCheckPermissionHandler.onPermissionFailure14(activity, new AlbumCheckPermissionHandler.PermissionFailureResultCallBack() {
                                    @Override
                                    public void onNoPermission() {
                                        Log.i(LOG_TAG, "CamShareActivity2020 拒绝");
                                    }

                                    @Override
                                    public void onPartAccess() {
                                        Log.i(LOG_TAG, "CamShareActivity2020 显示部分图片");
                                        openAlbum();
                                    }
                                });
                            }
                        });
                        permissionManager.requestAlbumPhoto(CamShareActivity2020.this);

                    }

                    @Override
                    public void onPartAccess() {
                        Log.i(LOG_TAG, "CamShareActivity2020 选择部分受权");
                        openAlbum();
                    }
                });
                break;
            case NORMAL_EXPRESSION:
                if (emotionIconFragment == null) {
                    emotionIconFragment = new ChatEmotionIconFragment();
                }
                showFragment(emotionIconFragment, ChatEmotionIconFragment.class);
                setSelectedTab(expressionBody);
                break;
            case EMOTION_PAN:
                if (magicIconFragment == null) {
                    magicIconFragment = new ChatMagicIconFragment();
                    // The send flag is set only when the fragment is created. After that,
                    // inputWatcher.afterTextChanged keeps it current.
                    magicIconFragment.setSendEnabledFlag(!TextUtils.isEmpty(messageEdit.getText().toString()));
                }
                showFragment(magicIconFragment, ChatMagicIconFragment.class);
                setSelectedTab(emotionBody);
                break;

        }
        enterInputMode();
    }

    /**
     * 获取activity传入的参数
     */
    private void initData() {
        // Reads the extras, then either finishes the screen or prepares it for the target.
        // Preparing marks the target as the current, read contact, stores it as the value that
        // onEmotionClick and onMagicIconClick check, and fills the message list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_TARGET_ID)) {
                targetId = bundle.getString(EXTRA_TARGET_ID);
            }
            if (bundle.containsKey(EXTRA_TARGET_NAME)) {
                targetName = bundle.getString(EXTRA_TARGET_NAME);
            }
            if (bundle.containsKey(EXTRA_TARGET_PHOTO_URL)) {
                targetPhotoUrl = bundle.getString(EXTRA_TARGET_PHOTO_URL);
            }
            if (bundle.containsKey(EXTRA_INVITE_ID)) {
                inviteId = bundle.getString(EXTRA_INVITE_ID);
            }
        }

        contactsManager = ContactsManager.getInstance();
        // finish() does not stop onCreate. initMedia still runs next and checks isFinishing before
        // it starts a call.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(inviteId)) {

            finish();
        } else {
            contactsManager.currentContactId = targetId;
            contactsManager.markContactRead(targetId);
            StoredValueHolder.setStoredValue(targetId);
            refreshMessages();
        }
    }

    /**
     * 发送发送失败的消息给主线程
     *
     * @param errType
     * @param messageList
     */
    private void sendSendFailMessage(
            LiveChatErrType errType, ArrayList<LCMessageItem> messageList) {
        Message msg = Message.obtain();
        msg.what = MSG_SEND_FAIL_LIST;
        // The enum is sent as its ordinal and rebuilt with LiveChatErrType.values()[arg1] in
        // onHandleMessage.
        msg.arg1 = errType.ordinal();
        msg.obj = messageList;
        sendHandlerMessage(msg);
    }

    /**
     * 发送接收到的消息给主线程
     *
     * @param messageItem
     */
    private void sendRecvMessage(LCMessageItem messageItem) {
        Message msg = Message.obtain();
        msg.what = MSG_RECV_MESSAGE;
        msg.obj = messageItem;
        sendHandlerMessage(msg);
    }

    /**
     * 发送发送结果的消息给主线程
     *
     * @param resultInfo
     */
    private void sendSendResultMessage(ResultInfo resultInfo) {
        Message msg = Message.obtain();
        msg.what = MSG_SEND_RESULT;
        msg.obj = resultInfo;
        sendHandlerMessage(msg);
    }

    /**
     * 刷新消息列表
     */
    private void refreshMessages() {
        // Shows only the target's messages that belong to this cam share invite. The list is
        // locked during replaceMessages, so code that locks the same list cannot change it
        // mid-copy.
        ArrayList<LCMessageItem> messageList = liveChatManager.getTalkManager(targetId).getCamShareFilterMsglistByInviteId(inviteId);

        synchronized (messageList) {
            messageListView.replaceMessages(messageList);
        }
        ladyNameView.setText(targetName);
        ladyIdView.setText("(" + targetId + ")");
        // Each refresh also shows the operate layer, which starts its 10 second timer. It also
        // asks for the hot sticker icons, which arrive through iconsListener.
        showOperateLayer();

        HotStickersDataManager.getInstance().loadIcons();
    }

    /**
     * 重发消息
     *
     * @param messageItem
     */
    private void resendMessage(LCMessageItem messageItem) {
        // The failed item is removed, then a fresh copy is sent by message type with the same
        // destination and content. refreshMessages then redraws the list from the manager.
        liveChatManager.removeMessage(messageItem);

        switch (messageItem.msgType) {
            case Text:
                liveChatManager.sendTextMessage(messageItem.toId, messageItem.getTextItem().message, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE);
                break;
            case Emotion:
                liveChatManager.sendEmotion(messageItem.toId, messageItem.getEmotionItem().emotionId);
                break;
            case Photo:
                liveChatManager.sendPhoto(messageItem.toId, messageItem.getPhotoItem().srcFilePath);
                break;
            case Voice:
                liveChatManager.sendVoice(messageItem.toId, messageItem.getVoiceItem().filePath, ".aac", messageItem.getVoiceItem().timeLength);
                break;
            case MagicIcon:
                liveChatManager.sendMagicIcon(messageItem.toId, messageItem.getMagicIconItem().getMagicIconId());
                break;
        }
        refreshMessages();
    }

    /**
     * 发送普通表情
     *
     * @param eid
     */
    private void sendEmotion(String eid) {
        // A null return from the manager makes addMessageToList show the re-login dialog. The
        // magic icon and photo senders below behave the same way.
        LCMessageItem messageItem = liveChatManager.sendEmotion(targetId, eid);
        addMessageToList(messageItem);
    }

    /**
     * 从UI主线程中发送刷新消息的命令，以刷新消息列表的显示
     */
    private void sendRefreshMessage() {
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH_MESSAGES;
        sendHandlerMessage(msg);
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage() {
        String content = messageEdit.getText().toString();
        // An empty box shakes instead of sending.
        if (content.length() < 1) {
            shakeViewWithVibrate(messageEdit, true);
            return;
        }
        // Each newline becomes two spaces, so "hi\nthere" is sent as "hi  there".
        content = content.replaceAll("\n", "  ");
        LCMessageItem messageItem = liveChatManager.sendTextMessage(targetId, content, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE);
        addMessageToList(messageItem);
        // Clearing the box runs inputWatcher, which turns off the magic icon send flag.
        messageEdit.setText("");
    }

    private void setSelectedTab(View tabView) {
        // Passing the view that is already selected keeps its highlight, because the reset below
        // skips that view.
        if (tabView != null) {
            tabView.setBackgroundResource(R.drawable.circle_angle_chat_tab_selected_bg);
        }
        if (selectedTabView != null && selectedTabView != tabView) {
            selectedTabView
                    .setBackgroundResource(R.color.transparent_full);
        }
        selectedTabView = tabView;
    }

    private void setInputPaneHeight(boolean maxType) {
        // Runs 100 ms after the layout change, so the video area already has its new size. maxType
        // true restores bgSurface to the size saved in showInputPane; false shrinks it to the new
        // height and keeps the width-to-height ratio.
        videoBgLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginParam loginParam = LoginManager.getInstance().getLoginParam();
                String manId = "";
                if (loginParam != null && loginParam.item != null) {
                    manId = loginParam.item.manid;
                }
                if (maxType) {
                    surfaceHeight = videoBgHeight;
                    surfaceWidth = videoBgWidth;
                    Log.i(LOG_TAG, "视频展开 mSurfaceHeight: " + surfaceHeight);
                } else {
                    videoBgMinHeight = videoBgLayout.getHeight();
                    videoBgWidth = videoBgLayout.getWidth();
                    Log.i(LOG_TAG, "视频缩小 mFlVideoBgMinHeight: " + videoBgMinHeight);
                    surfaceHeight = videoBgMinHeight;
                    // Example: a 1080 by 1920 area shrunk to 960 high gives a width of 1080 * 960
                    // / 1920 = 540.
                    surfaceWidth = (videoBgWidth * videoBgMinHeight) / videoBgHeight;
                    Log.i(LOG_TAG, "视频缩小 mSurfaceHeight: " + surfaceHeight);

                }
                //设置高度
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        bgSurface.getLayoutParams();
                params.height = surfaceHeight;
                params.width = surfaceWidth;
                bgSurface.setLayoutParams(params);

                // bgSurface is then rebound at the new size to whichever user it holds. That is
                // the local user when swapped, skipped when there is no login id; otherwise it is
                // the target.
                if (isVideoSwapped) {
                    if (!TextUtils.isEmpty(manId)) {
                        liveChatManager.bindVideoSurface(manId, bgSurface,
                                surfaceWidth, surfaceHeight);
                    }
                } else {
                    liveChatManager.bindVideoSurface(targetId,
                            bgSurface, surfaceWidth, surfaceHeight);
                }
            }
        }, 100);
    }

    /**
     * 打开Camshare界面的相册
     */
    private void openAlbum() {
        //打开相册
        if (photoSelectFragment == null) {
            photoSelectFragment = new ChatPhotoSelectFragment();
        }
        showFragment(photoSelectFragment, ChatPhotoSelectFragment.class);
        setSelectedTab(selectPhotoBody);
    }

    /**
     * 显示悬浮窗权限提示弹框
     */
    private void showFloatWindowDialog() {
        // Ending the call here uses the back-button event, and Cancel leaves the call running. The
        // dialog cannot be cancelled from outside its buttons.
        MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setMessage(activity.getString(R.string.camshare_end_tips));
        dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_ok),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //关闭视频
                        liveChatManager.endCamShare(targetId,
                                FirebaseCamshareHelper.CamshareDisconnectEvent.ExternBackButton);
                        finish();
                    }
                }));
        dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_cancel), null));
        dialog.setCancelable(false);
        // The dialog is shown only while the activity is resumed.
        if (isActivityResumed()) {
            dialog.show();
        }
    }

    /**
     * 添加消息到列表
     *
     * @param messageItem
     * @return
     */
    public View addMessageToList(LCMessageItem messageItem) {
        View retView = null;
        // Returns the row view created for the item, or null. A null item means the manager
        // created no message, and the dialog then offers logging in again.
        if (messageItem != null) {
            retView = messageListView.addMessage(messageItem);
            messageListView.scrollToBottom(true);
        } else {
            MaterialDialogAlert dialog = new MaterialDialogAlert(this);
            dialog.setMessage(getString(R.string.livechat_kickoff_by_sever_update));
            dialog.addButton(dialog.createButton(getString(R.string.login), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs out, then reopens HomeActivity with needLogin set and
                    // FLAG_ACTIVITY_CLEAR_TOP. That flag closes the activities above a
                    // HomeActivity already in the task.
                    LoginManager.getInstance().logout(false, true, new IAppLogoutSuccessCallback() {
                        @Override
                        public void onAppLogoutSuccess() {
                            Intent intent = new Intent(CamShareActivity2020.this, HomeActivity.class);
                            intent.putExtra("needLogin", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }
            }));
            dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
            dialog.show();
        }
        return retView;
    }

    /**
     * 停止播放语音
     */
    public void stopVoicePlayback() {
        VoicePlayer.getInstance(CamShareActivity2020.this).stop();
    }

    /**
     * 在输入框光标处插入表情图片
     *
     * @param index 表情序号
     */
    public void insertExpression(int index) {
        // Refuses once fewer than 8 characters of SEND_LIMIT_LENGTH remain: a 193-character text
        // leaves 7, so nothing is inserted. The inserted placeholder "[img:12]" is 8 characters
        // for a two-digit index.
        if (SEND_LIMIT_LENGTH - messageEdit.getText().toString().length() < 8) {
            return;
        }
        int resId;
        try {
            // 按名称查找表情资源
            resId = R.drawable.class.getDeclaredField("e" + index).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            resId = 0;
        }
        // The drawable is found by reflection on a field in R.drawable named "e" plus the index. A
        // missing field leaves resId at 0, and nothing is inserted.
        if (resId != 0) {
            int size = getResources().getDimensionPixelSize(R.dimen.expre_drawable_size);
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            String text = "[img:" + index + "]";
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The placeholder text carries an ImageSpan of the icon at expre_drawable_size and is
            // inserted at the cursor. inputWatcher later deletes the whole placeholder if any part
            // of it is deleted.
            messageEdit.getEditableText().insert(messageEdit.getSelectionStart(), spannable);
        }
    }

    public void clickSend() {
        // Sends through the send button's listener, which is the btnSend case of onClick.
        sendButton.performClick();
    }

    /**
     * 发送魔法表情
     *
     * @param magicIconId
     */
    public void sendMagicIcon(String magicIconId) {
        LCMessageItem messageItem = liveChatManager.sendMagicIcon(targetId, magicIconId);
        addMessageToList(messageItem);
    }

    /**
     * 发送图片
     *
     * @param picPath
     */
    public void sendPhotoPath(String picPath) {
        LCMessageItem messageItem = liveChatManager.sendPhoto(targetId, picPath);
        addMessageToList(messageItem);
    }

    /**
     * 发送语音
     *
     * @param filePath
     * @param duration
     */
    public void sendVoice(String filePath, long duration) {
        // A duration below 1 is refused with a toast. Otherwise the duration is cast to int for
        // the manager.
        if (duration < 1) {
            ToastUtil.showToast(
                    CamShareActivity2020.this,
                    R.string.livechat_record_voice_too_short);
        } else {
            LCMessageItem messageItem = liveChatManager.sendVoice(targetId, filePath, "aac", (int) duration);
            addMessageToList(messageItem);
        }
    }

    //*************************************以下为界面元素的监听**********************************//

    @Override
    public void OnSoftClose() {
        Log.i(LOG_TAG, "OnSoftClose----mInputAreaStatus: ");
        isSoftKeyboardOpen = false;
        // While a rich input tab is in use, the pane stays open when the keyboard closes.
        if (!isEditingInput) {
            hideInputPane();
        }
    }

    @Override
    public void OnSoftPop(int height) {
        Log.i(LOG_TAG, "OnSoftPop:" + height);
        isSoftKeyboardOpen = true;
        // The height is kept only when it differs from the current one and lies strictly between
        // 200 dp and half the screen height. At density 3 on a 2400 px screen, 900 px is saved,
        // while 500 px, being under 600, is not.
        if (keyboardHeight != height &&
                DensityUtil.dp2px(this, 200) < height
                && height < DisplayUtil.getScreenHeight(activity) / 2) {
            keyboardHeight = height;
            KeyBoardManager.saveKeyboardHeight(activity, keyboardHeight);
        }
        // The pane is opened along with the keyboard, and the list scrolls to the newest message.
        showInputPane();
        messageListView.scrollToBottom(true);
    }

    /**
     * Icon spans caught by beforeTextChanged in the range being replaced. afterTextChanged removes
     * them and their text, then clears the list.
     */
    private ArrayList<ImageSpan> emojiSpans = new ArrayList<ImageSpan>();

    //侦听输入框内容变化
    private TextWatcher inputWatcher = new TextWatcher() {

        private int textLength = 0;
        private int selectionEnd = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Records the text length after the change; afterTextChanged compares it with
            // MAX_INPUT_LENGTH.
            textLength = messageEdit.getText().toString().length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // 只要起始点在某个表情图中间就移除 无论有没有一删全删
            if (count <= 0) {
                return;
            }
            // A span counts when it overlaps [start, end) at all. Deleting one character inside
            // "[img:5]" therefore marks the whole placeholder for removal.
            int end = start + count;

            Editable ed = messageEdit.getEditableText();
            ImageSpan[] imageSpans = ed.getSpans(start, end, ImageSpan.class);
            for (ImageSpan span : imageSpans) {
                int imgStart = ed.getSpanStart(span);
                int imgEnd = ed.getSpanEnd(span);

                if (imgStart < end && imgEnd > start) {
                    synchronized (emojiSpans) {
                        emojiSpans.add(span);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 删除留下的ImageSpan(图片表情)
            Editable ed = messageEdit.getEditableText();
            synchronized (emojiSpans) {
                for (ImageSpan span : new ArrayList<ImageSpan>(emojiSpans)) {
                    int start = ed.getSpanStart(span);
                    int end = ed.getSpanEnd(span);

                    // The span is removed before its text is deleted. The delete below re-enters
                    // this watcher, and because the span is already gone, beforeTextChanged cannot
                    // collect it a second time. The loop runs over a copy, as the re-entered call
                    // clears the list.
                    ed.removeSpan(span);

                    if (start == end) {
                        // 已经删除无需再删除
                        continue;
                    }

                    // 移除span后span内容"[img:..]"还是在，需要删除
                    ed.delete(start, end);
                }
                emojiSpans.clear();
            }

            // Trims the characters past 200 just typed before the cursor. Example: typing five
            // characters at the end of a 200-character text gives 205, and 200..205 is deleted.
            if (textLength > MAX_INPUT_LENGTH) {
                selectionEnd = messageEdit.getSelectionEnd();
                s.delete(selectionEnd - (textLength - MAX_INPUT_LENGTH), selectionEnd);
            }
            // Keeps the magic icon panel's send state in step with whether the box holds text.
            if (magicIconFragment != null) {
                magicIconFragment.setSendEnabled(!TextUtils.isEmpty(messageEdit.getText().toString()));
            }
        }
    };

    /**
     * 消息列表的touch事件处理
     */
    private View.OnTouchListener messageTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            // Releasing a touch over the message list leaves input mode. Returning false lets the
            // list still scroll and handle the touch.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                exitInputMode();
            }
            return false;
        }
    };

    /**
     * 输入框的touch事件处理
     */
    private View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Touching the box while the keyboard is closed clears the tab and shows the pane and
            // the keyboard. Returning false lets the EditText still take focus and place the
            // cursor.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isSoftKeyboardOpen) {
                    setSelectedTab(null);
                    expressionButton.setTag("false");
                    showInputPane();
                    showSoftInput(messageEdit);
                }
            }
            return false;
        }
    };

    /**
     * 点击动作处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The buttons registered in initViews2, and frontSurface, all land
        // here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnSend) {//软键盘发送
            sendTextMessage();
        } else if (id == R.id.btnVoice) {//录音
            onInputAction(InputAction.RECORD_VOICE);
        } else if (id == R.id.btnSelectPhoto) {//选择图片
            onInputAction(InputAction.SELECT_PHOTO);
        } else if (id == R.id.btnExpression) {//普通表情
            onInputAction(InputAction.NORMAL_EXPRESSION);
        }else if (id == R.id.btnEmotion) {//魔法表情
            onInputAction(InputAction.EMOTION_PAN);
        } else if (id == R.id.btnStrink) {//视频缩回
            handleCloseVideo();
        } else if (id == R.id.btnExchange) {//交换视频
            // The swap binds bgSurface at the current size of the whole video area.
            surfaceHeight = videoBgLayout.getHeight();
            surfaceWidth = videoBgLayout.getWidth();
            toggleVideoSwap();
        } else if (id == R.id.btnEndChat) {//结束camshare，关闭视频
            showEndCamConfirm();
        } else if (id == R.id.buttonMonthlyFee) {//No Money
            showNoMoneyPurchase();
        } else if (id == R.id.buttonRestart) {//Start call
            // Restart ends the call with the restart event, reopens the answer screen for the same
            // target and invite, and closes this screen.
            liveChatManager.endCamShareForRestart(targetId,
                    FirebaseCamshareHelper.CamshareDisconnectEvent.ExternRestartButton);
            AnswerCallActivity.startWithInvite(this, targetId, targetName, inviteId);
            finish();
        } else if (id == R.id.btnBack) {//返回
            endCallAndFinish();
        } else if (id == R.id.buttonChat) {//回到聊天页
            // The call ends first, and then the chat screen for the target opens.
            endCallAndFinish();
            ChatActivity.launchChatActivity(activity, targetId, targetName, targetPhotoUrl);
        } else if (id == R.id.ivHideTryChatTips) {

        } else if (id == R.id.surfaceFront) {//前置surfaceView

            // A tap on the small surface offers to turn off local video, but only while it shows
            // the local user.
            if (!isVideoSwapped) {
                showVideoOffLayout();
            }
        }
    }

    /**
     * 初始化热键界面
     */
    private void initHotStickersView() {
        //热键view
        hotStickersView = findViewById(R.id.fl_hot_stickers);
        // Panel actions: close hides the panel, and both send actions go to this screen's target.
        // Each action also sends an analytics event.
        hotStickersView.addOperaListener(new HotStickersView.OnHotStickersOperaListener() {
            @Override
            public void onClose() {
                //关闭热键界面
                hotStickersView.hide();
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking",
                        "11139");
            }

            @Override
            public void onSendEmotionIcon(String emotionId) {
                sendEmotion(emotionId);
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking",
                        "11138");
            }

            @Override
            public void onSendMagicIcon(String magicIconId) {
                sendMagicIcon(magicIconId);
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking",
                        "11138");
            }
        });
        // Removed again in onDestroy, so the data manager stops calling this activity.
        HotStickersDataManager.getInstance().addIconsListener(iconsListener);
    }

    /**
     * 热键界面的动态监听
     */
    HotStickersDataManager.OnIconsListener iconsListener = new HotStickersDataManager.OnIconsListener() {

        @Override
        public void onIconsList(List<PopEmotionItem> dataList) {
            // The panel shows when the icon list passes ListUtils.isList and hides otherwise.
            hotStickersView.setData(dataList);
            if (ListUtils.isList(dataList)) {
                hotStickersView.show();
            } else {
                hotStickersView.hide();
            }
        }
    };

    //*****************************************表情选中的监听*******************************************//

    /**
     * 表情选中的布局操作
     * @param item
     */
    @Override
    public void onEmotionClick(OtherEmotionConfigEmotionItem item) {
        if (item != null) {
            String emotionId = item.fileName;
            // Sends only while the stored value equals this screen's target, which initData
            // stored. onMagicIconClick applies the same check.
            if (targetId.equals(StoredValueHolder.getStoredValue())) {
                sendEmotion(emotionId);
            }
        }
    }


    @Override
    public boolean onSendMsgCheck(LCMessageItem item) {
        // Every message passes this check.
        return true;
    }

    //***************************************魔法表情选中监听*****************************************//

    /**
     * 魔法表情选中后
     * @param item
     */
    @Override
    public void onMagicIconClick(MagicIconItem item) {
        if (item != null) {
            String magicIconId = item.id;
            if (targetId.equals(StoredValueHolder.getStoredValue())) {
                sendMagicIcon(magicIconId);
            }
        }
    }

    /**
     * 发送失败消息的错误按钮点击
     *
     * @param messageItem
     */
    @Override
    public void onErrorButtonClick(final LCMessageItem messageItem) {
        // Only items this side sent get a dialog; other items are ignored.
        if (messageItem == null) {
            return;
        }
        LCSendMessageErrorItem sendErrorNo = messageItem.sendErrorNo;
        if (messageItem.sendType == LCMessageItem.SendType.Send) {
            MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
            // NoMoney, or the error number ERROR00003, gets the buy-credits dialog with a retry
            // button. Any other failure gets retry and cancel.
            if (sendErrorNo != null && (sendErrorNo.errType == LiveChatErrType.NoMoney
                    || (!TextUtils.isEmpty(sendErrorNo.errno) && sendErrorNo.errno.equals("ERROR00003")))) {
                //余额不足
                dialog.setMessage(activity.getString(R.string.send_error_not_enough_money));
                dialog.addButton(dialog.createButton(activity.getString(R.string.common_buy_credits),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QnModule.getInstance().buyCredit(activity,
                                        BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
                            }
                        }));
                dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_retry),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resendMessage(messageItem);
                            }
                        }));
                dialog.show();
            } else {
                dialog.setMessage(activity.getString(R.string.send_error_text_normal));
                dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_retry),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resendMessage(messageItem);
                            }
                        }));
                dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_cancel), null));
                dialog.show();
            }
        }
    }

    //*****************************************LivechatManager Callback*******************************//
    /*************************************************************************/
    /****** LiveChatManagerEmotionListener 监听 ******/
    /*************************************************************************/
    @Override
    public void OnGetEmotionConfig(boolean isSuccess, String errno,
                                   String errMsg, OtherEmotionConfigItem emotionConfig) {
    }

    @Override
    public void OnGetEmotionImage(boolean isSuccess, LCEmotionItem emotionItem) {
        //发送表情后下载的图片
    }

    @Override
    public void OnGetEmotionPlayImage(boolean isSuccess,
                                      LCEmotionItem emotionItem) {
        //下载播放的表情图片
    }

    @Override
    public void OnGetEmotion3gp(boolean isSuccess, LCEmotionItem emotionItem) {
        //下载播放的3gp
    }

    @Override
    public void OnSendEmotion(LiveChatErrType err, String errno,
                              LCMessageItem messageItem) {
        // A send result counts only for a message to the target. The other send callbacks below
        // repeat this check and differ only in the id passed into ResultInfo.
        if (messageItem == null) {
            return;
        }
        LCUserItem userItem = messageItem.getUserItem();
        if (userItem != null && userItem.userId != null && userItem.userId.equals(targetId)) {
            ResultInfo resultInfo = new ResultInfo(err.ordinal(), null, errno, messageItem);
            sendSendResultMessage(resultInfo);
        }
    }

    @Override
    public void OnRecvEmotion(LCMessageItem messageItem) {
        // A received item counts only when the target sent it; the other receive callbacks filter
        // the same way.
        if (messageItem.fromId.equals(targetId)) {
            sendRecvMessage(messageItem);
        }
    }

    /*************************************************************************/
    /****** LiveChatManagerMessageListener 监听******/
    /*************************************************************************/

    @Override
    public void OnSendMessage(LiveChatErrType err, String errno,
                              LCMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        LCUserItem userItem = messageItem.getUserItem();
        if (userItem != null && userItem.userId != null && userItem.userId.equals(targetId)) {
            ResultInfo resultInfo = new ResultInfo(err.ordinal(), null, errno, messageItem);
            sendSendResultMessage(resultInfo);
        }
    }

    @Override
    public void OnRecvMessage(LCMessageItem message) {
        if (message != null && message.fromId.equals(targetId)) {
            sendRecvMessage(message);
        }
    }

    @Override
    public void OnSendMessageListFail(LiveChatErrType errType,
                                      ArrayList<LCMessageItem> failList) {
        // 多个消息发送失败
        sendSendFailMessage(errType, failList);
    }

    @Override
    public void OnRecvWarning(LCMessageItem message) {
        if (message.getUserItem().userId.equals(targetId))
            sendRecvMessage(message);
    }

    @Override
    public void OnRecvSystemMsg(LCMessageItem messageItem) {
        if (messageItem.fromId.equals(targetId)) {
            sendRecvMessage(messageItem);
        }
    }

    @Override
    public void OnRecvEditMsg(String msgId) {
        //服务端对消息的编辑处理
    }

    @Override
    public void OnRecvNoMoneyError(LCUserItem lcUserItem, String errMsg) {
        //没钱的提示
        if (lcUserItem.userId.equals(targetId) && isActivityResumed()) {
            // Handled only for the target while the activity is resumed; otherwise the error is
            // dropped.
            Message msg = Message.obtain();
            msg.what = MSG_NO_MONEY;
            msg.obj = errMsg;
            sendHandlerMessage(msg);
        }
    }
    /*************************************************************************/
    /****** LiveChatManagerPhotoListener 监听 ******/
    /*************************************************************************/

    @Override
    public void OnSendPhoto(LiveChatErrType err, String fixid, String errno,
                            LCMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        LCUserItem userItem = messageItem.getUserItem();
        if (userItem != null && userItem.userId != null && userItem.userId.equals(targetId)) {
            ResultInfo resultInfo = new ResultInfo(err.ordinal(), fixid, errno, messageItem);
            sendSendResultMessage(resultInfo);
        }
    }

    @Override
    public void OnRecvPhoto(LCMessageItem messageItem) {
        if (messageItem.fromId.equals(targetId)) {
            sendRecvMessage(messageItem);
        }
    }

    @Override
    public void OnGetPhoto(LiveChatErrType err, String fileid,
                           String fpath, LCMessageItem messageItem) {
        // Only a successful download of a charged photo from the target updates the list.
        if (err == LiveChatErrType.Success && messageItem != null
                && messageItem.getPhotoItem() != null && messageItem.getPhotoItem().charge
                && messageItem.getUserItem() != null && messageItem.getUserItem().userId != null
                && messageItem.getUserItem().userId.equals(targetId)) {
            sendPhotoDownloadMessage(messageItem);
        }
    }

    @Override
    public void OnPhotoFee(boolean success, String toId, String fileId,
                           LCMessageItem messageItem) {
        if (success && messageItem != null) {
            LCUserItem userItem = messageItem.getUserItem();
            if (userItem != null && userItem.userId != null && userItem.userId.equals(targetId))
                sendPhotoFeeMessage(messageItem);
        }
    }

    /*************************************************************************/
    /****** LiveChatManagerVoiceListener 监听 ******/
    /*************************************************************************/

    @Override
    public void OnSendVoice(LiveChatErrType err, String recid, String errno,
                            LCMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        LCUserItem userItem = messageItem.getUserItem();
        if (userItem != null && userItem.userId != null && userItem.userId.equals(targetId)) {
            ResultInfo resultInfo = new ResultInfo(err.ordinal(), recid, errno, messageItem);
            sendSendResultMessage(resultInfo);
        }
    }

    @Override
    public void OnRecvVoice(LCMessageItem messageItem) {
        if (messageItem.fromId.equals(targetId)) {
            sendRecvMessage(messageItem);
        }
    }

    @Override
    public void OnGetVoice(LiveChatErrType err, String fileid,
                           LCMessageItem messageItem) {

    }

    /*************************************************************************/
    /****** LiveChatManagerVideoListener 监听 ******/
    /*************************************************************************/
    @Override
    public void OnStartGetVideo(String toId, String videoId, String videoFilePath, String videoPhotoPath,
                                ArrayList<LCMessageItem> dataList) {
        //视频下载过程中上报的数据
        if (!TextUtils.isEmpty(toId) && toId.equals(targetId) && dataList != null && dataList.size() > 0) {
            // Download progress counts only for the target and a non-empty list.
            sendVideoMessage(dataList);
        }
    }

    @Override
    public void OnGetVideo(LiveChatErrType err, String fromId, String videoId, String videoFilePath,
                           String videoPhotoPath, ArrayList<LCMessageItem> dataList) {
        if (!TextUtils.isEmpty(fromId) && fromId.equals(targetId) && dataList != null && dataList.size() > 0) {
            // Each item is stamped with the download result before the list redraws it.
            for (LCMessageItem messageItem : dataList) {
                messageItem.getVideoItem().downloadErrType = err;
            }
            sendVideoMessage(dataList);
        }
    }

    @Override
    public void OnGetVideoPhoto(LiveChatErrType err, String fileId,
                                String videoId, String fromId, String videoPhotoPath,
                                String videoFilePath, RequestJniLiveChat.VideoPhotoType photoType,
                                String videoPhotoId, ArrayList<LCMessageItem> dataList) {
        if (err == LiveChatErrType.Success && !TextUtils.isEmpty(fromId) && fromId.equals(targetId)
                && dataList != null && dataList.size() > 0) {
            sendVideoPhotoMessage(dataList);
        }
    }

    @Override
    public void OnVideoFee(boolean success, String toId, String videoId, LCMessageItem data) {
        //视频收费结果
    }

    @Override
    public void OnRecvVideo(LCMessageItem messageItem) {
        if (messageItem != null && messageItem.fromId.equals(targetId)) {
            sendRecvMessage(messageItem);
        }
    }

    /*************************************************************************/
    /****** LiveChatManagerMagicIconListener 监听 ******/
    /*************************************************************************/

    @Override
    public void OnGetMagicIconConfig(boolean isSuccess, String errno,
                                     String errMsg, MagicIconConfig magicIconConfig) {
    }

    @Override
    public void OnGetMagicIconThumbImage(boolean isSuccess, LCMagicIconItem magicIconItem) {
        //下载魔法表情缩略图
    }

    @Override
    public void OnGetMagicIconSrcImage(boolean isSuccess, LCMagicIconItem magicIconItem) {
        //下载魔法表情原图
    }

    @Override
    public void OnSendMagicIcon(LiveChatErrType err, String errno,
                                LCMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        LCUserItem userItem = messageItem.getUserItem();
        if (userItem != null && userItem.userId != null && userItem.userId.equals(targetId)) {
            ResultInfo resultInfo = new ResultInfo(err.ordinal(), null, errno, messageItem);
            sendSendResultMessage(resultInfo);
        }
    }

    @Override
    public void OnRecvMagicIcon(LCMessageItem messageItem) {
        if (messageItem.fromId.equals(targetId)) {
            sendRecvMessage(messageItem);
        }
    }

    //加载loading动画
    @Override
    public void onCamRecLag(String userId) {
        // Only lag on the target's stream shows the loading animation.
        if (userId.equals(targetId)) {
            showLoadingImage();// 显示动画
        }
    }

    //取消loading动画
    @Override
    public void onCamRecAgain(String userId) {
        if (userId.equals(targetId)) {
            hideLoading(); // 隐藏动画
        }
    }

    //*****************************************livechat manager call back*****************************//

    //***********************LCCamShareClient状态监听********************//

    @Override
    public void onCamShareClientFailed(String userId, CamShareClientErrorType type) {
        Log.i(LOG_TAG, "onCamShareClientFailed");
        if (userId.equals(targetId)) {
            // The duration toast stops once the call fails, and showError then shows the error
            // view.
            removeHandlerMessage(MSG_SERVICE_TIME);
            showError(type);
        }
    }

    @Override
    public void onStreamMediaConnected(String userId) {
        Log.i(LOG_TAG, "onStreamMediaConnected");
    }

    @Override
    public void onStreamMediaReconnect(String userId) {
        Log.i(LOG_TAG, "onStreamMediaReconnect");
    }

    @Override
    public void onCamshareBackgroudOver2Minutes(String userId) {
    }

    @Override
    public void onCamShareInviteStart(String targetId) {
    }

    @Override
    public void onCamShareInviteFinish(boolean isSuccess, boolean isOpenCamshare,
                                       CamShareClientErrorType errType, String userId, String inviteId) {
        //邀请结束
    }

    /**
     * 前台时
     */
    @Override
    public void onFront() {
        super.onFront();
        Log.i(LOG_TAG, "CamShareActivity2020.onFront");
        // Only sets a flag here; the next onResume acts on it.
        resumeNeedsRefresh = true;
    }

    /**
     * 后台时
     */
    @Override
    public void onBack() {
        super.onBack();
        Log.i(LOG_TAG, "CamShareActivity2020.onBack");
        // Moving the app to the background keeps the call going in the floating window.
        stopCamshareIfActive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is needed by every later step. Listeners and the receiver are registered
        // before initMedia starts the call.
        liveChatManager = LiveChatManager2.getInstance();
        registerCamshareCallbacks();
        registerSendReceiver();
        initData();
        initMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the target as the current contact again; onDestroy clears it.
        contactsManager.currentContactId = targetId;
        Log.i(LOG_TAG, "CamShareActivity2020.onResume()");

        // The screen is in the foreground again, so the call is no longer marked as running in the
        // background.
        liveChatManager.setCamShareInBackground(targetId, false);
        if (isSoftKeyboardOpen) {
            hideSoftInput(messageEdit, true);
        }

        if (resumeNeedsRefresh) {
            resumeNeedsRefresh = false;
            // Media is rebuilt on resume only on API 33 (TIRAMISU) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                initMedia();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only recordSurface's holder has this callback, so the local preview starts once that
        // surface exists.
        liveChatManager.startLocalPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    //***************************************初始化操作******************************************//
    @Override
    public void initViews2() {
        // Full-screen window. The keyboard resizes it until showInputPane switches to pan mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_camshare_video_2020);
        keyboardLayout = findViewById(R.id.rlRoot);
        keyboardLayout.addOnResizeListener(this);
        messageListView = findViewById(R.id.msgList);
        messageListView.setOnTouchListener(messageTouchListener);
        messageListView.setOnMessageListViewEventListener(this);
        messageEdit = findViewById(R.id.etMessage);
        sendButton = findViewById(R.id.btnSend);

        voiceBody = findViewById(R.id.llVoiceBody);
        selectPhotoBody = findViewById(R.id.llSelectPhoto);
        expressionBody = findViewById(R.id.llExpression);
        emotionBody = findViewById(R.id.llEmotion);

        voiceButton = findViewById(R.id.btnVoice);
        selectPhotoButton = findViewById(R.id.btnSelectPhoto);
        expressionButton = findViewById(R.id.btnExpression);
        emotionButton = findViewById(R.id.btnEmotion);

        bottomLayout = findViewById(R.id.flBottom);

        videoBgLayout = findViewById(R.id.fl_videoBg);
        loadingImage = findViewById(R.id.img_loading);
        recordSurface = findViewById(R.id.surfaceRecord);
        recordSurface.getHolder().addCallback(this);
        bgSurface = findViewById(R.id.surfaceBg);
        turnOnVideoLayout = findViewById(R.id.ll_turn_on_video);
        turnOffVideoLayout = findViewById(R.id.rl_turn_off_video);
        frontSurface = findViewById(R.id.surfaceFront);
        // Drawing on top with a transparent pixel format lets frontSurface appear above bgSurface.
        frontSurface.setZOrderOnTop(true);
        frontSurface.setZOrderMediaOverlay(true);
        frontSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        frontSurface.setOnClickListener(this);

        operateLayout = findViewById(R.id.rlOperate);
        shrinkButton = findViewById(R.id.btnStrink);
        exchangeButton = findViewById(R.id.btnExchange);
        endChatButton = findViewById(R.id.btnEndChat);
        backButton = findViewById(R.id.btnBack);
        ladyNameView = findViewById(R.id.txt_lady_name);
        ladyIdView = findViewById(R.id.txt_lady_id);
        idleView = findViewById(R.id.includeIdle);
        ladyPhoto = findViewById(R.id.ivPhoto);
        nameText = findViewById(R.id.tvName);
        errorBody = findViewById(R.id.flErrorBody);
        normalErrorLayout = findViewById(R.id.llNormalError);
        normalErrorTitle = findViewById(R.id.tvNormalErrorTitle);
        normalErrorDesc = findViewById(R.id.tvNormalErrorDesc);
        camExceptionDesc = findViewById(R.id.tvCamExceptionDes);
        actionButton = findViewById(R.id.buttonAction);
        monthlyFeeLayout = findViewById(R.id.llMonthlyFee);
        monthlyFeeButton = findViewById(R.id.buttonMonthlyFee);
        noCreditLayout = findViewById(R.id.llNoCreditError);
        purchaseCreditsButton = findViewById(R.id.buttonPurchaseCredits);
        creditText = findViewById(R.id.tvCredit);
        camExceptionLayout = findViewById(R.id.llCamException);
        restartButton = findViewById(R.id.buttonRestart);
        chatButton = findViewById(R.id.buttonChat);
        TextViewUtil.formatUnderLineText(chatButton, chatButton.getText().toString());
        messageEdit.addTextChangedListener(inputWatcher);
        messageEdit.setOnTouchListener(editTouchListener);
        messageEdit.setOnEditorActionListener(editorActionListener);
        sendButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        selectPhotoButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        shrinkButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        endChatButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        monthlyFeeButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        billingDialog = new MaterialDialogAlert(this);
        billingDialog.setTitle(getString(R.string.camshare_btn_billing));
        billingDialog.setMessage(getString(R.string.camshare_billing_tips));
        billingDialog.addButton(billingDialog.createButton(getString(R.string.common_btn_ok), null));
        // Taps on the large surface, or on the rest of the video area, toggle the operate layer.
        bgSurface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMediaAreaClick();
            }
        });
        videoBgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMediaAreaClick();
            }
        });
        initHotStickersView();//初始化热键界面
        // A saved height below min_keyboard_height is raised to that minimum.
        int height = KeyBoardManager.getKeyboardHeight(this);
        keyboardHeight = (height < getResources().getDimensionPixelSize(R.dimen.min_keyboard_height)) ?
                getResources().getDimensionPixelSize(R.dimen.min_keyboard_height) : height;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        int what = msg.what;
        switch (what) {
            case MSG_RECV_MESSAGE:// 收到的消息
                LCMessageItem messageItem = (LCMessageItem) msg.obj;
                addMessageToList(messageItem);
                break;
            case MSG_PHOTO_FEE:// 图片收费
                LCMessageItem feeMessageItem = (LCMessageItem) msg.obj;
                messageListView.updatePhotoFee(feeMessageItem);
                break;
            case MSG_PHOTO_DOWNLOAD:// 图片收费后下载成功
                LCMessageItem downloadMessageItem = (LCMessageItem) msg.obj;
                messageListView.updatePhotoDownload(downloadMessageItem);
                break;
            case MSG_SEND_FAIL_LIST:// 发送失败列表
                // Rebuilds the error type from arg1 and shows the no-money dialog when any failed
                // message is for the target. Each failed item's row then shows its send result.
                LiveChatErrType errType = LiveChatErrType.values()[msg.arg1];
                ArrayList<LCMessageItem> failList = (ArrayList<LCMessageItem>) msg.obj;
                if(errType == LiveChatErrType.NoMoney){
                    if(containsUserMessage(failList, targetId)){
                        showNoMoneyTips();//没钱，弹充值框
                    }
                }
                for (LCMessageItem messageItem2 : failList) {
                    ResultInfo ri = new ResultInfo(msg.arg1, "", "",
                            messageItem2);
                    messageListView.updateSendResult(ri);
                }
                break;
            case MSG_SEND_RESULT:// 发送结果
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                messageListView.updateSendResult(resultInfo);
                break;
            case MSG_REFRESH_MESSAGES:
                refreshMessages();
                break;

            //提示通话时长，每10分钟一次
            case MSG_SERVICE_TIME:
                // Example: 605 seconds after the start, minute is 605 / 60 = 10. The next toast is
                // posted ten minutes later, so it repeats until it is removed.
                int callTime = (int) (System.currentTimeMillis() / 1000);
                int minute = (callTime - callStartSeconds) / 60;
                ToastUtil.showToast(CamShareActivity2020.this,
                                String.format(getResources().getString(R.string.camshare_service_time_notify), String.valueOf(minute)));
                sendDelayedEmptyMessage(MSG_SERVICE_TIME, 60 * 10 * 1000);
                break;
            case MSG_NO_MONEY:
                String errmsg = (String) msg.obj;
                // The purchase dialog needs a photo: the intent's URL first, otherwise the lady
                // detail's photo. Without either, no dialog appears.
                if(!TextUtils.isEmpty(targetPhotoUrl)){
                    ChatCreditsPurchaseDialog.showCreditsPurchase(activity, targetId, targetPhotoUrl, targetName, errmsg);
                }
                else {
                    LadyDetail ladyDetail = LadyDetailManager.getInstance().getLadyDetail(targetId);
                    if(ladyDetail != null){
                        ChatCreditsPurchaseDialog.showCreditsPurchase(activity, targetId, ladyDetail.photoURL, targetName, errmsg);
                    }
                }
                break;
            case MSG_VIDEO_PHOTO:
                ArrayList<LCMessageItem> videoPhotoDataList = (ArrayList<LCMessageItem>) msg.obj;
                messageListView.updateVideoPhoto(videoPhotoDataList);
                break;
            case MSG_VIDEO:
                ArrayList<LCMessageItem> videoDataList = (ArrayList<LCMessageItem>) msg.obj;
                messageListView.updateVideo(videoDataList);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 closes this screen whatever the result.
        if (requestCode == 300) {
            finish();
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // A picked photo is sent and the selection is reset. Any other result refreshes
                // the album list instead.
                String data2 = data.getExtras().getString("picturePath");
                sendPhotoPath(data2);
                //重置选择图片的对勾框
                if (photoSelectFragment != null) {
                    photoSelectFragment.refreshSelection();
                }
            } else {
                //重新刷新相册列表
                if (photoSelectFragment != null) {
                    photoSelectFragment.refreshAdapter();
                }
            }
        } else if (requestCode == REQUEST_LOCAL_PHOTO) {
            if (resultCode == RESULT_OK) {
                String imgFile = data.getExtras().getString("localFilePath");
                sendPhotoPath(imgFile);
                //重置选择图片的对勾框
                if (photoSelectFragment != null) {
                    photoSelectFragment.refreshSelection();
                }
            }
        }
    }

    EditText.OnEditorActionListener editorActionListener = new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTextMessage();
            }
            // Returns true for every action, so the IME action is always consumed.
            return true;
        }
    };

    /**
     * 监听系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves input mode first; otherwise it minimizes the call through
            // handleCloseVideo. Both paths consume the key.
            if (isEditingInput) {
                exitInputMode();
                return true;
            } else {
                handleCloseVideo();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreditsPurchase(LCMessageItem messageItem) {
        // Builds the no-money tip for the message type and shows the purchase dialog the same way
        // MSG_NO_MONEY does.
        LiveChatMessageHelper.NoMoneyFunctionType functionType = LiveChatMessageHelper.toNoMoneyFunctionType(messageItem.msgType);
        String errmsg = LiveChatMessageHelper.getNoMoneyTip(activity, functionType);
        if(!TextUtils.isEmpty(targetPhotoUrl)){
            ChatCreditsPurchaseDialog.showCreditsPurchase(activity, targetId, targetPhotoUrl, targetName, errmsg);
        }
        else {
            LadyDetail ladyDetail = LadyDetailManager.getInstance().getLadyDetail(targetId);
            if(ladyDetail != null){
                ChatCreditsPurchaseDialog.showCreditsPurchase(activity, targetId, ladyDetail.photoURL, targetName, errmsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the swap layout so the next initMedia restores it.
        liveChatManager.saveVideoSwapState(targetId, isVideoSwapped);

        messageListView.release();
        // This also disposes the refresh timer.
        hideOperateLayer();
        HotStickersDataManager.getInstance().removeIconsListener(iconsListener);
        if (hideTipsDisposable != null && !hideTipsDisposable.isDisposed()) {
            hideTipsDisposable.dispose();
        }
        // 注销接收
        BroadcastManager.unregisterReceiver(activity, sendReceiver);
        //注销CamshareManger
        liveChatManager.unregisterMessageListener(this);
        liveChatManager.unregisterEmotionListener(this);
        liveChatManager.unregisterPhotoListener(this);
        liveChatManager.unregisterVoiceListener(this);
        liveChatManager.unregisterVideoListener(this);
        liveChatManager.unregisterMagicIconListener(this);
        liveChatManager.unregisterCamShareClientListener(this);

        // Clears the current contact and the pending duration toast.
        contactsManager.currentContactId = "";
        removeHandlerMessage(MSG_SERVICE_TIME);

        //如果不在camshare页面或者邀请等待页面，需要停止后台camshare
        Activity activity = AppFrontBackHelper.getInstance().getCurrentTopActivity();
        // Unless another cam share screen or an answer screen is on top, a running call moves to
        // the floating window.
        if(!(activity instanceof CamShareActivity2020) && !(activity instanceof AnswerCallActivity)){
            stopCamshareIfActive();
        }
        //释放Surface资源
        CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
        // A call that is in error, idle or in invite-answer error is ended. A live call keeps
        // running, and only the target's surface is unbound.
        if(status == CamShareClientStatus.CamshareError || status == CamShareClientStatus.Idle || status == CamShareClientStatus.InviteAnswerError){
            liveChatManager.endCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
        }else{
            // 释放视频
            if(isVideoSwapped){
                liveChatManager.unbindVideoSurface(targetId, frontSurface);
            }else{
                liveChatManager.unbindVideoSurface(targetId, bgSurface);
            }
        }
        // Then the local user's surface is unbound and the preview stops.
        liveChatManager.releaseVideoSurfaces();
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam != null && loginParam.item != null) {
            if(isVideoSwapped){
                liveChatManager.unbindVideoSurface(loginParam.item.manid, bgSurface);
            }else{
                liveChatManager.unbindVideoSurface(loginParam.item.manid, frontSurface);
            }
        }
        liveChatManager.stopLocalPreview(recordSurface.getHolder());
    }

}
